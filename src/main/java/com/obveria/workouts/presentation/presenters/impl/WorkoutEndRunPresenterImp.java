/*
 * Drives the screen shown after a workout run. The constructor reads the Workout and WorkoutLevel
 * from the activity's intent extras and estimates the burned kilocalories from profile weight,
 * workout time and level ponderation, then hands the result to the activity. Like and hardness
 * selectors report through listener callbacks into like and hard. sendWorkoutsRating sends those
 * with the workout id, kilocalories and time through a GetWorkoutsRatingsInteractor. On success it
 * logs an analytics event, marks the run finished in the repository, refreshes the activity and
 * may show the app-rating prompt. share renders a summary card from a dialog into a JPEG and
 * offers it through a share chooser.
 */
package com.obveria.workouts.presentation.presenters.impl;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.view.ContextThemeWrapper;
import androidx.core.content.FileProvider;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.obveria.api.ApiService;
import com.obveria.api.Custom;
import com.obveria.api.Profile;
import com.obveria.api.ProfileRepository;
import com.obveria.api.Workout;
import com.obveria.api.WorkoutLevel;
import com.obveria.authentication.Authentication;
import com.obveria.share.AppRater;
import com.obveria.share.Utils;
import com.obveria.share.domain.executor.Executor;
import com.obveria.share.domain.repository.ThemeRepository;
import com.obveria.share.presentation.presenters.base.AbstractPresenter;
import com.obveria.share.threading.MainThread;
import com.obveria.workouts.R;
import com.obveria.workouts.domain.interactors.GetWorkoutsRatingsInteractor;
import com.obveria.workouts.domain.interactors.impl.GetWorkoutsRatingsInteractorImp;
import com.obveria.workouts.domain.model.KCalBurn;
import com.obveria.workouts.domain.repository.WorkoutEndRunRepository;
import com.obveria.workouts.presentation.presenters.WorkoutRunEndPresenter;
import com.obveria.workouts.presentation.ui.activities.WorkoutEndRunActivity;
import com.obveria.workouts.presentation.ui.customs.BarsSelectorView;
import com.obveria.workouts.presentation.ui.customs.LikeSelectorView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Objects;

public class WorkoutEndRunPresenterImp extends AbstractPresenter implements
        WorkoutRunEndPresenter, GetWorkoutsRatingsInteractor.Callback, BarsSelectorView.OnBarChangeListener,
        LikeSelectorView.OnChangeLikeSelectorListener{

    private static final String TAG = "WorkoutEndRunPresenterImp";
    private final WorkoutEndRunActivity view;
    private GetWorkoutsRatingsInteractor getWorkoutsRatingsInteractor;
    private WorkoutEndRunRepository workoutEndRunRepository;
    private ProfileRepository profileRepository;
    private ThemeRepository themeRepository;
    private Workout mWorkout;
    private WorkoutLevel mWorkoutLevel;
    private Profile profile;
    private int mCals;
    /**
     * Both start at 0, so a rating sent before either selector changes reports 0 for both.
     */
    private int like, hard;
    private AppRater appRater;
    private FirebaseAnalytics firebaseAnalytics;

    public WorkoutEndRunPresenterImp(Executor executor,
                                     MainThread mainThread,
                                     WorkoutEndRunActivity view,
                                     WorkoutEndRunRepository workoutEndRunRepository,
                                     ProfileRepository profileRepository,
                                     ThemeRepository themeRepository,
                                     AppRater appRater) {
        super(executor, mainThread);
        this.view = view;
        this.workoutEndRunRepository = workoutEndRunRepository;
        this.profileRepository = profileRepository;
        this.themeRepository = themeRepository;
        this.appRater = appRater;

        // Throws at once if no activity is given, before any other state is read.
        firebaseAnalytics = FirebaseAnalytics.getInstance(Objects.requireNonNull(view));
        profile = profileRepository.getProfile();

        Bundle bundle = view.getIntent().getExtras();
        if (bundle != null) {

            if (bundle != null && bundle.containsKey("work")) {
                mWorkout = (Workout) bundle.getSerializable("work");
            }

            if (bundle != null && bundle.containsKey("work_level")) {
                mWorkoutLevel = (WorkoutLevel) bundle.getSerializable("work_level");
            }

            // Both extras must be present here, since their getters are called whenever the intent
            // has extras. Minutes are converted to seconds, e.g. a 30-minute workout passes 1800,
            // and the estimate is truncated to an int.
            mCals = (int) new KCalBurn().getKCalBurn(profile.getWeight(),
                    (mWorkout.getTime() * 60), mWorkoutLevel.getPonderation());

            // The profile is read again from the repository rather than taken from the cached
            // field.
            view.getData(mWorkout,mCals, profileRepository.getProfile());

        }
    }


    @Override
    public void pause() {
        // Only a rating request that is still running is cancelled; the field is null before the
        // first send.
        if (getWorkoutsRatingsInteractor != null && getWorkoutsRatingsInteractor.isRunning())
            getWorkoutsRatingsInteractor.cancel();

    }


    @Override
    public void share() {
        // The dialog is themed through a ContextThemeWrapper on the activity with
        // AlertDialogTheme.
        AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(view, R.style.AlertDialogTheme));

        //create the card view and its widgets
        @SuppressLint("InflateParams")
        android.view.View cardView = view.getLayoutInflater().inflate(R.layout.item_card, null);
        cardView.setClickable(false);

        LinearLayout card = cardView.findViewById(R.id.card);

        TextView activityText = card.findViewById(R.id.tvActividad);
        TextView kcalText = card.findViewById(R.id.tvKal);
        TextView minText = card.findViewById(R.id.tvMin);

        activityText.setText(mWorkout.getTitle());
        // With 250 kilocalories and a 30-minute workout, the card reads "250 Kcal" and "30 Min".
        kcalText.setText(String.format("%s %s", mCals, "Kcal"));
        minText.setText(String.format("%s %s", mWorkout.getTime(), "Min"));

        // set builder with custom view
        builder.setView(cardView);
        final AlertDialog dialog = builder.create();

        // Zero spacing on all four sides lets the card fill the dialog without padding.
        dialog.setView(cardView, 0, 0, 0, 0);

        // show dialog
        dialog.show();
        // The dialog cannot be cancelled, so the card stays on screen until the delayed render
        // below runs. It is dismissed after the chooser starts or when sharing fails.
        dialog.setCancelable(false);

        // render the card to an image and share it once the dialog has been drawn
        new Handler().postDelayed(() -> {
            // Only the inner card layout is drawn, and the 500 ms delay gives the shown dialog
            // time to lay it out first.
            Bitmap bitmap = Utils.drawToBitmap(card, 0, 0);

            try {
                // The same cache file name is reused, so each share overwrites the previous card
                // image.
                File file = new File(view.getExternalCacheDir(), "workout_card.jpeg");
                try (FileOutputStream fOut = new FileOutputStream(file)) {
                    // Quality 100 is the highest JPEG quality; a null bitmap throws here, and the
                    // catch dismisses the dialog.
                    Objects.requireNonNull(bitmap).compress(Bitmap.CompressFormat.JPEG, 100, fOut);
                    fOut.flush();
                }
                final Intent intent = new Intent(Intent.ACTION_SEND);
                // The authority must match a FileProvider declared as the package name plus
                // ".fileprovider". The read-grant flag lets the chosen app open the content URI.
                intent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(view, view.getPackageName() + ".fileprovider", file));
                intent.setType("image/jpeg");
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                view.startActivity(Intent.createChooser(intent, view.getString(R.string.share)));

                dialog.dismiss();

            } catch (Exception e) {
                e.printStackTrace();
                dialog.dismiss();
            }

        }, 500);
    }

    @Override
    public void resume() {

    }

    @Override
    public void stop() {

    }

    @Override
    public void destroy() {

    }

    @Override
    public void onBackPressed() {
        // Back simply closes the activity; a rating request still running is cancelled only by
        // pause.
        view.finish();
    }

    @Override
    public void sendWorkoutsRating() {
        // Sends the current like and hard values with the workout id, the computed kilocalories
        // and the workout time in minutes.
        getWorkoutsRatingsInteractor = new GetWorkoutsRatingsInteractorImp(
                this.mExecutor,
                this.mMainThread,
                this,
                new ApiService(new Authentication(view)),
                mWorkout.getId(), like, hard, mCals,
                mWorkout.getTime());
        getWorkoutsRatingsInteractor.execute();
    }


    @Override
    public void onGetWorkoutsRatingsSuccess() {
        Bundle bundle = new Bundle();

        bundle.putString("identificador", String.valueOf(mWorkout.getId()));
        bundle.putString("dureza", String.valueOf(hard));
        bundle.putString("like", like == 1 ? "si" : "no");

        // Unlike the session rating screen, this event name is fixed and not built from a tag.
        firebaseAnalytics.logEvent("objetivos_finished", bundle);

        // The run is marked finished in the repository before the activity refreshes.
        workoutEndRunRepository.setFinished(true);
        view.onView();

        // Only a like of 1 can trigger the rating prompt, and only when the rater allows its
        // dialog; the rater then records a new first-launch date.
        if(like == 1){
            if(appRater.isHaveOpenDialog()){
                view.showAppRateView();
                appRater.updateDateOfFirstLaunch();
            }
        }
    }

    /**
     * Errors are ignored: the run is not marked finished and the view is not refreshed.
     */
    @Override
    public void onGetWorkoutsRatingsError(String error) {
    }

    @Override
    public void onBarSelectedChanged(int barSelected) {
        hard = barSelected;
    }

    @Override
    public void onLikeChanged(int like) {
       this.like = like;
    }

    @Override
    public Custom getCustomization() {
        return themeRepository.getCustomization();
    }
}
