/*
 * Loads the stored unrated list once in onCreate and always works on its first entry. showNext
 * displays that entry, the send button posts its rating, and a successful send removes it, saves
 * the shorter list and calls showNext again. Because the list is saved after each success, a
 * restart resumes at the first class that has not been sent.
 */
package com.obveria.splashscreen.presentation.ui.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.snackbar.Snackbar;
import com.obveria.api.ApiService;
import com.obveria.api.UnratedActivity;
import com.obveria.authentication.Authentication;
import com.obveria.share.Utils;
import com.obveria.share.domain.executor.impl.ThreadExecutor;
import com.obveria.share.domain.repository.impl.LanguageRepositoryImp;
import com.obveria.share.threading.MainThreadImpl;
import com.obveria.splashscreen.Actions;
import com.obveria.splashscreen.R;
import com.obveria.splashscreen.domain.interactors.SendSurveyInteractor;
import com.obveria.splashscreen.domain.interactors.impl.SendSurveyInteractorImp;
import com.obveria.splashscreen.domain.repository.UnratedActivitiesRepository;
import com.obveria.splashscreen.domain.repository.impl.UnratedActivitiesRepositoryImp;

import java.util.List;

/**
 * Asks for a rating of each class the splash found unrated, one after the other, then opens the
 * dashboard. "Later" opens it at once.
 */
public class UnratedActivitiesActivity extends AppCompatActivity implements SendSurveyInteractor.Callback {

    private UnratedActivitiesRepository repository;
    /**
     * The latest send; it is checked to block a second send while one runs and is cancelled in
     * onDestroy.
     */
    private SendSurveyInteractor sendSurveyInteractor;
    /**
     * Working copy of the stored list; index 0 is always the class on screen.
     */
    private List<UnratedActivity> unratedActivities;
    private TextView tvActivityName;
    private TextView tvActivityDate;
    private RatingBar ratingBar;
    private View progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_unrated_activities);
        tvActivityName = findViewById(R.id.tvActivityName);
        tvActivityDate = findViewById(R.id.tvActivityDate);
        ratingBar = findViewById(R.id.ratingBar);
        progressBar = findViewById(R.id.progressBar);
        findViewById(R.id.btnSendRating).setOnClickListener(v -> onSendButtonClicked());
        // Leaves the stored list as it is, with no class removed.
        findViewById(R.id.btnLater).setOnClickListener(v -> Actions.openDashboard(this, false));
        repository = new UnratedActivitiesRepositoryImp(this);
        // Never null, because the repository returns an empty list when nothing is stored.
        unratedActivities = repository.getAll();
        showNext();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops the request, and SendSurveyInteractorImp does not call
        // onSendSurveyError for a cancelled call.
        if (sendSurveyInteractor != null && sendSurveyInteractor.isRunning()) sendSurveyInteractor.cancel();
    }

    private void showNext() {
        // Reached when the stored list was empty from the start or after the last class is sent;
        // the dashboard is always opened with false here.
        if (unratedActivities.isEmpty()) {
            Actions.openDashboard(this, false);
            return;
        }
        UnratedActivity activity = unratedActivities.get(0);
        tvActivityName.setText(activity.getName());
        // A missing date is shown as an empty string.
        tvActivityDate.setText(activity.getDate() != null ? Utils.getDateTimeString(activity.getDate()) : "");
        // Resets the bar so one class's rating is not carried over to the next.
        ratingBar.setRating(0);
    }

    private void onSendButtonClicked() {
        // The empty check guards get(0), and the running check stops a double tap from sending the
        // same class twice.
        if (unratedActivities.isEmpty() || (sendSurveyInteractor != null && sendSurveyInteractor.isRunning())) {
            return;
        }
        progressBar.setVisibility(View.VISIBLE);
        sendSurveyInteractor = new SendSurveyInteractorImp(ThreadExecutor.getInstance(), MainThreadImpl.getInstance(), this,
                new ApiService(new Authentication(this)), new LanguageRepositoryImp(this).getLanguage(),
                unratedActivities.get(0).getId(), Math.round(ratingBar.getRating()));
        sendSurveyInteractor.execute();
    }

    @Override
    public void onSendSurveySuccess() {
        progressBar.setVisibility(View.GONE);
        // The class is removed only after success, so after a failure it stays first and can be
        // sent again.
        unratedActivities.remove(0);
        repository.saveAll(unratedActivities);
        showNext();
    }

    @Override
    public void onSendSurveyError(String message) {
        progressBar.setVisibility(View.GONE);
        // The class stays on screen with its rating, so the user can press send again.
        Snackbar.make(ratingBar, getString(R.string.unrated_rating_error), Snackbar.LENGTH_SHORT).show();
    }
}
