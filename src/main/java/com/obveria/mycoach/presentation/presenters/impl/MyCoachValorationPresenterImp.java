/*
 * Drives a dialog for rating a coach. On resume it looks up the coach by the id taken from the
 * launching intent, shows the coach's details and may start a background image load. A rating tap
 * sends the rating through an interactor. That interactor reports back through the callback
 * methods here, which log an analytics event, store the rating locally, close the dialog and show
 * a toast. Pause cancels whichever interactor is still running, so its result does not arrive
 * while the screen is paused.
 */
package com.obveria.mycoach.presentation.presenters.impl;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.obveria.api.ApiService;
import com.obveria.api.Coach;
import com.obveria.api.Custom;
import com.obveria.api.ProfileRepository;
import com.obveria.authentication.Authentication;
import com.obveria.mycoach.R;
import com.obveria.mycoach.domain.interactors.GetCoachImageInteractor;
import com.obveria.mycoach.domain.interactors.SendTrainerRatingInteractor;
import com.obveria.mycoach.domain.interactors.impl.GeValorationImageCoachInteractorImp;
import com.obveria.mycoach.domain.interactors.impl.SendTrainerRatingImp;
import com.obveria.mycoach.domain.repository.MyCoachRepository;
import com.obveria.mycoach.presentation.presenters.MyCoachValorationPresenter;
import com.obveria.mycoach.presentation.ui.activities.MyCoachValorationActivity;
import com.obveria.share.AppRater;
import com.obveria.share.domain.executor.Executor;
import com.obveria.share.domain.repository.ThemeRepository;
import com.obveria.share.presentation.presenters.base.AbstractPresenter;
import com.obveria.share.threading.MainThread;

import java.util.Objects;

/**
 * The presenter is passed as the callback to both interactors, so their results come back through
 * onTrainerRatingSuccess, onTrainerRatingError and onGetCoachImageSuccess.
 */
public class MyCoachValorationPresenterImp extends AbstractPresenter implements MyCoachValorationPresenter, SendTrainerRatingInteractor.Callback, GetCoachImageInteractor.Callback {

    /**
     * Prefix joined in front of the trainer's picture name to build the image address handed to
     * the image interactor.
     */
    private static final String IMAGES_URL = "https://cdn.example/images/";

    private MyCoachValorationActivity view;
    private long idCoach;
    private ProfileRepository profileRepository;
    private MyCoachRepository myCoachRepository;
    private ThemeRepository themeRepository;
    private GetCoachImageInteractor getCoachImageInteractor;
    private FirebaseAnalytics firebaseAnalytics;
    private AppRater appRater;
    /**
     * Set by the first rating tap and cleared only in resume, so at most one send starts per
     * resume.
     */
    private boolean buttonAction;

    private final static String TAG = "MyCoachValorationPresenterImp";
    private SendTrainerRatingInteractor sendTrainerRatingInteractor;

    public MyCoachValorationPresenterImp(Executor executor,
                                         MainThread mainThread,
                                         MyCoachValorationActivity valorationActivity,
                                         ProfileRepository profileRepository,
                                         MyCoachRepository myCoachRepository,
                                         ThemeRepository themeRepository,
                                         AppRater appRater) {
        super(executor, mainThread);
        this.view = valorationActivity;
        this.profileRepository = profileRepository;
        this.myCoachRepository = myCoachRepository;
        this.themeRepository = themeRepository;
        this.appRater = appRater;

        // requireNonNull makes construction fail at once with NullPointerException when no
        // activity is given.
        firebaseAnalytics = FirebaseAnalytics.getInstance(Objects.requireNonNull(valorationActivity));
        final Intent intent = valorationActivity.getIntent();
        // The default -1 is used when the intent carries no coach id extra.
        idCoach = intent.getLongExtra("id_coach", -1);
    }

    @Override
    public void resume() {
        buttonAction = false;
        Coach trainer = myCoachRepository.getTrainerById(idCoach);
        if (trainer != null) {
            // A null picture, or the value "no" in any letter case, means no image: the progress
            // bar is hidden and a null image is shown instead of starting a load.
            if (trainer.getPicture() != null && !trainer.getPicture().equalsIgnoreCase("no")) {
                // For a picture named "a.jpg" the address is IMAGES_URL followed directly by
                // "a.jpg", with nothing inserted between them.
                String picture = String.format("%s%s", IMAGES_URL, trainer.getPicture());
                this.getCoachImageInteractor = new GeValorationImageCoachInteractorImp(mExecutor, mMainThread, this, picture, view);
                this.getCoachImageInteractor.execute();
            }else {
                view.hideCoachImageProgressBar();
                view.showCoachImage(null);
            }
            // Shown whether or not an image load was started; the rating is narrowed to int for
            // the view.
            view.showTrainerInfo(trainer, (int) trainer.getRating());
        }
    }

    @Override
    public void pause() {
        if(getCoachImageInteractor != null && getCoachImageInteractor.isRunning()){
            getCoachImageInteractor.cancel();
        }

        if(sendTrainerRatingInteractor != null && sendTrainerRatingInteractor.isRunning()){
            sendTrainerRatingInteractor.cancel();
        }
    }

    @Override
    public void stop() {

    }

    @Override
    public void destroy() {
        view = null;
    }

    @Override
    public void onCloseButtonClicked() {
        Bundle event = new Bundle();
        event.putString("identificador", String.valueOf(idCoach));
        // The repository lookup may run up to three times; an empty name is logged when the
        // trainer or its name is missing.
        event.putString("entrenador", myCoachRepository.getTrainerById(idCoach) != null && myCoachRepository.getTrainerById(idCoach).getNombre() != null ? myCoachRepository.getTrainerById(idCoach).getNombre() : "");
        // A null rating in the same event name used on success marks a close without rating.
        event.putString("valoracion", null);
        firebaseAnalytics.logEvent("entrenador_rating", event);
        view.closeDialog();
    }

    @Override
    public void onValorateButtonClicked(final int rating) {
        // Later taps are ignored, so a double tap cannot send the rating twice.
        if(!buttonAction){
            buttonAction = true;
            sendTrainerRatingInteractor = new SendTrainerRatingImp(
                    mExecutor,
                    mMainThread,
                    this,
                    new ApiService(new Authentication(view)),
                    idCoach,
                    rating);
            sendTrainerRatingInteractor.execute();
        }
    }

    @Override
    public Custom getCustomization(){
        return themeRepository.getCustomization();
    }

    @Override
    public void onTrainerRatingSuccess(int rating) {
        Bundle event = new Bundle();
        event.putString("identificador", String.valueOf(idCoach));
        event.putString("entrenador", myCoachRepository.getTrainerById(idCoach).getNombre());
        event.putString("valoracion", String.valueOf(rating));
        firebaseAnalytics.logEvent("entrenador_rating", event);
        // The local copy is updated only after the send has succeeded.
        myCoachRepository.setRantingTrainer(idCoach, rating);
        view.closeDialog();
        Toast.makeText(view, view.getString(R.string.rate_success), Toast.LENGTH_SHORT).show();

        // Only ratings above 3, so 4 or 5, can trigger the app-rating prompt, and only when
        // appRater allows it; showing it resets the first-launch date.
        if(rating > 3 && appRater.isHaveOpenDialog()){
            view.showAppRater();
            appRater.updateDateOfFirstLaunch();
        }
    }

    @Override
    public void onTrainerRatingError(String errorMessage) {
        // buttonAction stays true here, so a new rating tap does nothing until the next resume.
        Toast.makeText(view, view.getString(R.string.rate_error), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onGetCoachImageSuccess(String data) {
        // The image is shown before the progress bar is hidden.
        view.showCoachImage(data);
        view.hideCoachImageProgressBar();
    }
}
