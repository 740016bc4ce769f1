/*
 * Screen that asks the user to rate one coach, acting as the View of a presenter built here from
 * fresh repository instances and an AppRater. onCreate binds the widgets, colours the rating bar
 * from the theme customization, and routes the two buttons to the presenter. The activity's
 * resume, pause and destroy are forwarded to the presenter, which calls back to fill in the name,
 * rating and photo, to close the screen or to open the app rater.
 */
package com.obveria.mycoach.presentation.ui.activities;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.iarcuschin.simpleratingbar.SimpleRatingBar;
import com.obveria.api.Coach;
import com.obveria.api.ProfileRepositoryImp;
import com.obveria.mycoach.Actions;
import com.obveria.mycoach.R;
import com.obveria.mycoach.domain.repository.impl.MyCoachRepositoryImp;
import com.obveria.mycoach.presentation.presenters.MyCoachValorationPresenter;
import com.obveria.mycoach.presentation.presenters.impl.MyCoachValorationPresenterImp;
import com.obveria.share.AppRater;
import com.obveria.share.domain.executor.impl.ThreadExecutor;
import com.obveria.share.domain.repository.impl.ThemeRepositoryImp;
import com.obveria.share.threading.MainThreadImpl;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * Asks the user to rate the coach of the "id_coach" extra (opened from the rating reminder).
 */
public class MyCoachValorationActivity extends AppCompatActivity implements MyCoachValorationPresenter.View {

    private MyCoachValorationPresenter presenter;
    private CircleImageView ivTrainer;
    private ProgressBar imageProgressBar;
    private TextView tvTrainer;
    private SimpleRatingBar rbTrainer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_coach_valoration);
        ivTrainer = findViewById(R.id.ivTrainer);
        imageProgressBar = findViewById(R.id.imageProgressBar);
        tvTrainer = findViewById(R.id.tvTrainer);
        rbTrainer = findViewById(R.id.rbTrainer);
        // The activity passes itself as the view; the repositories and AppRater each get this
        // activity as their context.
        presenter = new MyCoachValorationPresenterImp(ThreadExecutor.getInstance(), MainThreadImpl.getInstance(), this,
                new ProfileRepositoryImp(this), new MyCoachRepositoryImp(this), new ThemeRepositoryImp(this), new AppRater(this));
        // A customized colour string must be in a form that Color.parseColor accepts, such as
        // "#RRGGBB"; with no customization or no colour set, the app's own colour is used.
        int color = presenter.getCustomization() != null && presenter.getCustomization().getColor() != null
                ? Color.parseColor(presenter.getCustomization().getColor()) : ContextCompat.getColor(this, R.color.colorApp);
        rbTrainer.setBorderColor(color);
        rbTrainer.setFillColor(color);
        // The star value is truncated to an int, so 3.5 stars are sent as 3.
        findViewById(R.id.btnValorate).setOnClickListener(v -> presenter.onValorateButtonClicked((int) rbTrainer.getRating()));
        findViewById(R.id.btnClose).setOnClickListener(v -> presenter.onCloseButtonClicked());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Presenter work is tied to the activity lifecycle: resume here, pause and destroy in the
        // next two methods.
        presenter.resume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        presenter.pause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.destroy();
    }

    @Override
    public void showTrainerInfo(Coach trainer, int rating) {
        // The surname is appended after a space only when it is non-null; otherwise only the first
        // name shows.
        tvTrainer.setText(trainer.getApellidos() != null ? String.format("%s %s", trainer.getNombre(), trainer.getApellidos()) : trainer.getNombre());
        rbTrainer.setRating(rating);
    }

    @Override
    public void showCoachImage(String path) {
        if (path != null) {
            // The path names a local file. NO_CACHE skips Picasso's memory cache, so the file is
            // read from disk each time, and a failed load falls back to the avatar drawable.
            Picasso.get().load("file://" + path).memoryPolicy(MemoryPolicy.NO_CACHE).error(R.drawable.avatar).into(ivTrainer);
        } else {
            ivTrainer.setImageResource(R.drawable.avatar);
        }
    }

    @Override
    public void hideCoachImageProgressBar() {
        imageProgressBar.setVisibility(View.GONE);
    }

    @Override
    public void closeDialog() {
        // The presenter's close request ends this activity.
        finish();
    }

    @Override
    public void showAppRater() {
        // Opening the app rater is left to Actions.openAppRater, with this activity as its
        // argument.
        Actions.openAppRater(this);
    }
}
