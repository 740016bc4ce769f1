/*
 * Shows a list of tag filters and hands the adapter's current filters back to the screen that
 * opened it. onCreate inflates the layout, binds the views, builds the presenter with its API,
 * exercise and theme repositories, then styles the toolbar from the presenter's customization and
 * attaches an empty FilterListAdapter. After that the presenter drives the screen through the View
 * callbacks: showFilters refills the adapter, and showLibrary puts the adapter's filters in the
 * result and finishes. Pause, resume, destroy and back presses are passed on to the presenter.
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
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jakewharton.picasso.OkHttp3Downloader;
import com.obveria.api.ApiService;
import com.obveria.api.Custom;
import com.obveria.api.Tag;
import com.obveria.authentication.Authentication;
import com.obveria.share.domain.executor.impl.ThreadExecutor;
import com.obveria.share.domain.repository.impl.ThemeRepositoryImp;
import com.obveria.share.threading.MainThreadImpl;
import com.obveria.workouts.R;
import com.obveria.workouts.R2;
import com.obveria.workouts.domain.repository.impl.ListExercisesRepositoryImp;
import com.obveria.workouts.presentation.presenters.FiltersPresenter;
import com.obveria.workouts.presentation.presenters.impl.FiltersPresenterImpl;
import com.obveria.workouts.presentation.ui.adapters.FilterListAdapter;
import com.squareup.picasso.Picasso;

import java.io.Serializable;
import java.util.Collections;
import java.util.List;

import okhttp3.CipherSuite;
import okhttp3.ConnectionSpec;
import okhttp3.OkHttpClient;
import okhttp3.TlsVersion;

public class FilterActivity extends AppCompatActivity implements FiltersPresenter.View {

    /**
     * Used as the result code in showLibrary, so a returned filter list comes back with code 21,
     * not RESULT_OK.
     */
    public static final int FILTER_ACTION = 21;
    public static final int FILTERS = 21;
    @BindView(R2.id.ivLogoToolbar)
    ImageView ivLogoToolbar;
    @BindView(R2.id.rvFilters) RecyclerView rvFilters;
    @BindView(R2.id.toolbar) Toolbar toolbar;
    private FilterListAdapter adapter;
    private TextView iconSave;
    private FiltersPresenter presenter;
    /**
     * Set only on API level 24, where the logo needs its own Picasso; onDestroy shuts it down, and
     * it stays null on other levels.
     */
    private Picasso logoPicasso;

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_filter);
        // Must run after setContentView and before configureUI, which reads the bound toolbar,
        // logo view and list.
        ButterKnife.bind(this);
        // The presenter has to exist before configureUI, because configureUI reads its
        // customization.
        createPresenterIfNecessary();
        configureUI();
    }

    private void configureUI() {
        toolbar.setTitle("");
        setSupportActionBar(toolbar);

        Custom customization = presenter.getCustomization();
        // The toolbar colour and logo change only when the customization has a non-empty header
        // logo URL; otherwise the layout's toolbar is left as it is.
        if (customization != null && customization.getHeaderLogo() != null &&!customization.getHeaderLogo().equals("")){
            // With no header colour the app colour is used; a set value goes through
            // Color.parseColor, so it must be in a form that method accepts, such as "#1A2B3C".
            toolbar.setBackgroundColor(presenter.getCustomization() != null && presenter.getCustomization().getHeaderColor() != null ? Color.parseColor(presenter.getCustomization()
                    .getHeaderColor()) : ContextCompat.getColor(this, R.color.colorApp));
            // On API level 24 exactly (Android N), the logo is loaded through an OkHttp client
            // limited to TLS 1.0 to 1.2 and the listed cipher suites; every other level uses the
            // shared Picasso.get() instance.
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
                // The single-element list replaces OkHttp's default specs, so this client connects
                // only through the TLS spec above.
                builder.connectionSpecs(Collections.singletonList(spec));
                OkHttpClient client = builder.build();
                OkHttp3Downloader okHttp3Downloader = new OkHttp3Downloader(client);
                Picasso pic = new Picasso.Builder(this)
                        .downloader(okHttp3Downloader)
                        .loggingEnabled(true)
                        .build();
                // Kept so onDestroy can shut down this private instance and its client.
                logoPicasso = pic;
                // If the download fails, the bundled login logo is shown instead.
                pic.load(customization.getHeaderLogo())
                        .error(R.drawable.logo_login).into(ivLogoToolbar);
            } else {
                Picasso.get().load(customization.getHeaderLogo()).error(R.drawable.logo_login).into(ivLogoToolbar);
            }
        }

        // The adapter starts empty; rows appear only when the presenter calls showFilters.
        adapter = new FilterListAdapter(this);
        rvFilters.setAdapter(adapter);
    }


    /**
     * Create the presenter if it doesn't exist yet
     */
    private void createPresenterIfNecessary() {
        if (presenter == null) {
            // The presenter gets the shared background executor and main-thread poster, this
            // activity as its view, and the API and repository objects it loads tags and theme
            // data from.
            presenter = new FiltersPresenterImpl(ThreadExecutor.getInstance(), MainThreadImpl.getInstance(), this, new ApiService(new Authentication(this)),
                    new ListExercisesRepositoryImp(this), new ThemeRepositoryImp(this));
        }
    }

    /**
     * Only the save item triggers an action; true is returned for every item, so no selection
     * reaches the default menu handling.
     */
    @Override public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_save) {
            presenter.onSaveActionClicked();

            return true;
        }

        return true;
    }

    @Override public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.filter_menu, menu);
        final MenuItem menuItem = menu.findItem(R.id.action_save);
        // The save item's action layout is a TextView; clicks on an action view don't reach
        // onOptionsItemSelected on their own, so the listener below routes them there.
        iconSave = (TextView) menuItem.getActionView();
        iconSave.setOnClickListener(view -> onOptionsItemSelected(menuItem));
        return true;
    }


    @Override public void onPause() {
        super.onPause();
        presenter.pause();
    }


    @Override
    public void onResume() {
        super.onResume();
        presenter.resume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Only the instance built on API 24 is shut down; Picasso refuses to shut down its global
        // singleton, which the other levels use.
        presenter.destroy();
        if (logoPicasso != null) {
            logoPicasso.shutdown();
        }
    }

    @Override
    public void hideProgress() {

    }

    @Override
    public void showProgress() {

    }

    @Override public void showLibrary() {
        Intent returnIntent = new Intent();
        // The cast picks the Serializable overload of putExtra, so the list object returned by
        // getFilters must implement Serializable at runtime.
        returnIntent.putExtra("filters", (Serializable) adapter.getFilters());
        setResult(FILTER_ACTION, returnIntent);
        finish();
    }

    @Override public void showFilters(List<Tag> tags) {
        adapter.refresh(tags);
    }


    @Override public void onBackPressed() {
        // The presenter is told first, because super.onBackPressed finishes the activity.
        presenter.onBackPressed();
        super.onBackPressed();
    }
}
