/*
 * Shows the summary after a workout ends and collects the user's rating of it. onCreate binds the
 * views, builds the presenter with its end-of-workout, profile, theme and app-rater objects,
 * styles the toolbar and the two stat icons from the presenter's customization, and registers the
 * presenter as listener of the like and bars selectors. The presenter fills in the text through
 * getData; the continue button asks it to send the rating, and onView returns a workout_finished
 * flag with RESULT_OK and closes the screen. Back presses are ignored, and the menu offers
 * sharing.
 */
package com.obveria.workouts.presentation.ui.activities;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jakewharton.picasso.OkHttp3Downloader;
import com.obveria.api.Custom;
import com.obveria.api.Profile;
import com.obveria.api.ProfileRepositoryImp;
import com.obveria.api.Workout;
import com.obveria.share.AppRater;
import com.obveria.share.Utils;
import com.obveria.share.domain.executor.impl.ThreadExecutor;
import com.obveria.share.domain.repository.impl.ThemeRepositoryImp;
import com.obveria.share.presentation.ui.custom.CustomTextView;
import com.obveria.share.threading.MainThreadImpl;
import com.obveria.workouts.Actions;
import com.obveria.workouts.R;
import com.obveria.workouts.R2;
import com.obveria.workouts.domain.repository.impl.WorkoutEndRunRepositoryImp;
import com.obveria.workouts.presentation.presenters.WorkoutRunEndPresenter;
import com.obveria.workouts.presentation.presenters.impl.WorkoutEndRunPresenterImp;
import com.obveria.workouts.presentation.ui.customs.BarsSelectorView;
import com.obveria.workouts.presentation.ui.customs.LikeSelectorView;
import com.squareup.picasso.Picasso;

import java.util.Collections;

import okhttp3.CipherSuite;
import okhttp3.ConnectionSpec;
import okhttp3.OkHttpClient;
import okhttp3.TlsVersion;

public class WorkoutEndRunActivity extends AppCompatActivity implements WorkoutRunEndPresenter.View {
  @BindView(R2.id.toolbar) Toolbar toolbar;
  @BindView(R2.id.ivLogoToolbar) ImageView ivLogoToolbar;
  @BindView(R2.id.title) TextView title;
  @BindView(R2.id.min) TextView min;
  @BindView(R2.id.kcal) TextView kcal;
  @BindView(R2.id.ic_min) CustomTextView icMin;
  @BindView(R2.id.ic_kcal) CustomTextView icKcal;
  @BindView(R2.id.likeSelectorView) LikeSelectorView likeSelectorView;
  @BindView(R2.id.barsSelectorView) BarsSelectorView barsSelectorView;

  private WorkoutRunEndPresenter presenter;
  /**
   * Created only on API level 24 with the application context; onDestroy shuts it down and clears
   * it.
   */
  private Picasso logoPicasso;

  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_workout_end_run);
    ButterKnife.bind(this);
    createPresenterIfNecessary();
    // configureUI needs the presenter built first, since it reads the customization.
    configureUI();
    // The stat icons use the customization's main colour, not the header colour, and fall back to
    // the app colour; for example, "#FF5722" tints both the minute and kcal icons.
    icMin.setTextColor(presenter.getCustomization() != null && presenter.getCustomization().getColor() != null ? Color.parseColor(presenter.getCustomization()
        .getColor()) : ContextCompat.getColor(this, R.color.colorApp));
    icKcal.setTextColor(presenter.getCustomization() != null && presenter.getCustomization().getColor() != null ? Color.parseColor(presenter.getCustomization()
        .getColor()) : ContextCompat.getColor(this, R.color.colorApp));
    // The presenter object is cast to both listener interfaces, so its class must implement
    // LikeSelectorView.OnChangeLikeSelectorListener and BarsSelectorView.OnBarChangeListener, or
    // onCreate fails with a ClassCastException.
    likeSelectorView.setLikeChangeListener((LikeSelectorView.OnChangeLikeSelectorListener) presenter);
    barsSelectorView.setBarChangeListener((BarsSelectorView.OnBarChangeListener) presenter);
    likeSelectorView.setOptionSelected(1);
    barsSelectorView.setSelection(2);
  }
  private void configureUI() {
    toolbar.setTitle("");
    setSupportActionBar(toolbar);

    Custom customization = presenter.getCustomization();
    // The header colour and logo are set only when the customization has a non-empty header logo
    // URL.
    if (customization != null && customization.getHeaderLogo() != null &&!customization.getHeaderLogo().equals("")){
      toolbar.setBackgroundColor(presenter.getCustomization() != null && presenter.getCustomization().getHeaderColor() != null ? Color.parseColor(presenter.getCustomization()
          .getHeaderColor()) : ContextCompat.getColor(this, R.color.colorApp));
      // Only on API level 24 (Android N) is the logo fetched with an OkHttp client restricted to
      // TLS 1.0 to 1.2 and the listed suites; every other level uses Picasso.get().
      if (Build.VERSION.SDK_INT == Build.VERSION_CODES.N) {
        ConnectionSpec spec = new ConnectionSpec.Builder(ConnectionSpec.COMPATIBLE_TLS)
            .tlsVersions(TlsVersion.TLS_1_2, TlsVersion.TLS_1_1, TlsVersion.TLS_1_0)
            .cipherSuites(
                CipherSuite.TLS_ECDHE_ECDSA_WITH_AES_128_GCM_SHA256,
                CipherSuite.TLS_ECDHE_RSA_WITH_AES_128_GCM_SHA256,
                CipherSuite.TLS_DHE_RSA_WITH_AES_128_GCM_SHA256,
                CipherSuite.TLS_ECDHE_ECDSA_WITH_AES_256_CBC_SHA,
                CipherSuite.TLS_ECDHE_ECDSA_WITH_AES_128_CBC_SHA,
                CipherSuite.TLS_ECDHE_RSA_WITH_AES_128_CBC_SHA,
                CipherSuite.TLS_ECDHE_RSA_WITH_AES_256_CBC_SHA,
                CipherSuite.TLS_DHE_RSA_WITH_AES_128_CBC_SHA,
                CipherSuite.TLS_DHE_DSS_WITH_AES_128_CBC_SHA,
                CipherSuite.TLS_DHE_RSA_WITH_AES_256_CBC_SHA)
            .build();
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.connectionSpecs(Collections.singletonList(spec));
        OkHttpClient client = builder.build();
        OkHttp3Downloader okHttp3Downloader = new OkHttp3Downloader(client);
        // Built on the application context, so this instance isn't tied to the activity; it is
        // still shut down in onDestroy.
        logoPicasso = new Picasso.Builder(getApplicationContext())
            .downloader(okHttp3Downloader)
            .loggingEnabled(true)
            .build();
        // On a failed load, the login logo drawable is shown instead.
        logoPicasso.load(customization.getHeaderLogo())
            .error(R.drawable.logo_login).into(ivLogoToolbar);
      } else {
        Picasso.get().load(customization.getHeaderLogo()).error(R.drawable.logo_login).into(ivLogoToolbar);
      }
    }
  }
  @Override public void onPause() {
    super.onPause();

    presenter.pause();
  }

  @Override protected void onDestroy() {
    // Only the private instance is shut down, because the Picasso.get() singleton can't be;
    // nulling it keeps a later onDestroy from shutting it down twice.
    if (logoPicasso != null) {
      logoPicasso.shutdown();
      logoPicasso = null;
    }
    super.onDestroy();
  }

  private void configureActionBar() {
    if (getSupportActionBar() != null) {
      getSupportActionBar().setDisplayShowCustomEnabled(true);
      getSupportActionBar().setDisplayShowTitleEnabled(false);

      getSupportActionBar().setCustomView(R.layout.support_ab_custom_title);
    }
  }

  /**
   * Sends the rating only when the like selector reports an index of zero or more; any other value
   * makes the click do nothing.
   */
  @OnClick(R2.id.continueButton) public void finalizar() {
    if (likeSelectorView.getOptionSelected() >= 0) {
      presenter.sendWorkoutsRating();
    }
  }

  @Override public void hideProgress() {

  }

  @Override public void showProgress() {

  }

  private void createPresenterIfNecessary() {
    if (presenter == null) {
      presenter =
          new WorkoutEndRunPresenterImp(ThreadExecutor.getInstance(), MainThreadImpl.getInstance(), this, new WorkoutEndRunRepositoryImp(this),
              new ProfileRepositoryImp(this), new ThemeRepositoryImp(this), new AppRater(this));
    }
  }

  /**
   * Left empty so the back key can't close the screen; leaving goes through onView.
   */
  @Override public void onBackPressed() {
    //To disable it
  }

  @Override public boolean onCreateOptionsMenu(Menu menu) {
    getMenuInflater().inflate(R.menu.valoration_menu, menu);
    return true;
  }

  /**
   * Only the share item does anything, and true is returned for every item.
   */
  @Override public boolean onOptionsItemSelected(MenuItem item) {
    if (item.getItemId() == R.id.action_share) {
      presenter.share();
    }

    return true;
  }

  @Override public void getData(Workout workout, int calories, Profile profile) {
    // The profile name gets a capital first letter and is inserted into the finished_exercise
    // string.
    title.setText(getString(R.string.finished_exercise, Utils.capFirstLetter(profile.getName())));
    // %s takes getTime() as it is, so a time of 30 shows as "30 min"; the next line turns 250
    // calories into "250 kcal" the same way.
    min.setText(String.format("%s min", workout.getTime()));
    kcal.setText(String.format("%s kcal", calories));
  }

  @Override public void onView() {
    Intent returnIntent = new Intent();
    // The caller gets RESULT_OK with this flag set to true as proof the workout was completed.
    returnIntent.putExtra("workout_finished", true);
    setResult(RESULT_OK, returnIntent);
    finish();
  }

  @Override public void showAppRateView() {
    // Opening the app-rating prompt is left to the shared Actions helper.
    Actions.openAppRater(this);
  }
}
