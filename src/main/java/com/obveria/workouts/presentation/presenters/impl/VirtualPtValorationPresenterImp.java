/*
 * Presents the rating screen shown after a virtual-PT session. The user picks a like value and a
 * hardness bar, and the finish button sends them, with the session ids and the current date and
 * time, through a SendRatingsInteractor. On success the returned Ratings appear in a dialog and a
 * Firebase Analytics event named from the tag is logged. Closing that dialog may open the
 * app-rating prompt and then shows the training menu. An actionInProgress flag lets only one send
 * or back navigation start; only the interactor callbacks and pause clear it.
 */
package com.obveria.workouts.presentation.presenters.impl;

import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.obveria.api.ApiService;
import com.obveria.api.Custom;
import com.obveria.api.ObjectivesRepository;
import com.obveria.api.ProfileRepository;
import com.obveria.api.Ratings;
import com.obveria.authentication.Authentication;
import com.obveria.share.AppRater;
import com.obveria.share.Utils;
import com.obveria.share.domain.executor.Executor;
import com.obveria.share.domain.repository.LanguageRepository;
import com.obveria.share.domain.repository.ThemeRepository;
import com.obveria.share.presentation.presenters.base.AbstractPresenter;
import com.obveria.share.threading.MainThread;
import com.obveria.workouts.Actions;
import com.obveria.workouts.domain.interactors.SendRatingsInteractor;
import com.obveria.workouts.domain.interactors.impl.SendRatingsInteractorImp;
import com.obveria.workouts.presentation.presenters.VirtualPtValorationPresenter;
import com.obveria.workouts.presentation.ui.fragments.VirtualPtValorationFragment;

public class VirtualPtValorationPresenterImp extends AbstractPresenter implements
        VirtualPtValorationPresenter, SendRatingsInteractor.Callback {

    private static final String TAG = "VirtualPtValorationPresenterImp";
    private VirtualPtValorationFragment view;
    private SendRatingsInteractor sendRatingsInteractor;
    private boolean actionInProgress = false;
    /**
     * Defaults used when the selectors are never touched: a send then reports like 1 and hardness
     * 2.
     */
    private int like = 1, hard = 2, session, personalizedTrainingId;
    private String sessionName, tag;
    private LanguageRepository languageRepository;
    private ObjectivesRepository objectivesRepository;
    private ThemeRepository themeRepository;
    private ProfileRepository profileRepository;
    private boolean fromGui;
    private AppRater appRater;
    private FirebaseAnalytics firebaseAnalytics;

    public VirtualPtValorationPresenterImp(Executor executor,
                                           MainThread mainThread,
                                           VirtualPtValorationFragment view,
                                           ProfileRepository profileRepository,
                                           int session,
                                           int personalizedTrainingId,
                                           String sessionName,
                                           boolean fromGui,
                                           String tag,
                                           LanguageRepository languageRepository,
                                           ObjectivesRepository objectivesRepository,
                                           ThemeRepository themeRepository,
                                           AppRater appRater) {
        super(executor, mainThread);
        this.view = view;
        this.appRater = appRater;
        this.profileRepository = profileRepository;
        this.session = session;
        this.sessionName = sessionName;
        this.personalizedTrainingId = personalizedTrainingId;
        this.languageRepository = languageRepository;
        this.objectivesRepository = objectivesRepository;
        this.themeRepository = themeRepository;
        this.fromGui = fromGui;
        this.tag = tag;

        // The fragment must be attached to an activity when the presenter is built, since
        // analytics is obtained from it.
        firebaseAnalytics = FirebaseAnalytics.getInstance(view.getActivity());
    }

    @Override
    public void resume() {
        view.showLoadFragment(profileRepository.getProfile());
    }

    @Override
    public void pause() {
        this.actionInProgress = false;

        // The field is null until the first send, and only a send still running is cancelled.
        if(sendRatingsInteractor!=null && sendRatingsInteractor.isRunning()){
            sendRatingsInteractor.cancel();
        }
    }

    @Override
    public void destroy() {
        view = null;
    }

    @Override
    public void create() {

    }

    @Override
    public void stop() {

    }

    @Override
    public void onFinishButtonClicked() {
        if(!actionInProgress){
            actionInProgress = true;
            // The date and time are taken when the button is pressed, not when the request
            // completes.
            sendRatingsInteractor = new SendRatingsInteractorImp(
                    mExecutor,
                    mMainThread,
                    this,
                    languageRepository.getLanguage(),
                    new ApiService(new Authentication(view.getActivity())),
                    session,
                    like,
                    hard,
                    personalizedTrainingId,
                    Utils.getCurrentDateAndTime());
            sendRatingsInteractor.execute();
        }
    }

    @Override
    public void onBackButtonClicked() {
        if(!actionInProgress){
            actionInProgress = true;
            // The guard stays set after navigating back; only pause or a ratings callback clears
            // it.
            Actions.openVirtualPtTrainOrTranGui(view);
        }
    }

    @Override
    public void onLikeChanged(int like) {
        this.like = like;
    }

    @Override
    public void onBarSelectedChanged(int hard) {
        this.hard = hard;
    }

    @Override
    public void onSharedButtonClicked(Ratings ratings) {
        // A null Ratings is ignored and no card is shown.
        if(ratings!=null){
            // A personalized id of 0 means the title comes from the profile goal's sub-objective,
            // e.g. goal 3 yields String.valueOf of sub-objective 3's title. Any other id uses the
            // session name.
            String title = personalizedTrainingId == 0 ?
                    String.valueOf(objectivesRepository.getSubObjectiveTitleFromId(profileRepository.getProfile().getGoal().intValue())) : sessionName;
            view.showCardShareView(ratings, title);
        }
    }

    @Override
    public void onCloseDialogClicked() {
        // Any exception from the rater or view is printed and swallowed, so if opening the prompt
        // throws, the training menu is not shown.
        try{
            // Only a like of 1 can lead to the rating prompt, and only when the rater allows its
            // dialog. The rater then records a new first-launch date.
            if(like == 1){
                if(appRater.isHaveOpenDialog()){
                    Actions.openAppRater(view);
                    appRater.updateDateOfFirstLaunch();
                }
            }

            view.showTrainingMenuView(fromGui);

        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public Custom getCustomization() {
        return themeRepository.getCustomization();
    }

    @Override
    public void onRatingsSuccess(Ratings ratings) {
        this.actionInProgress = false;
        view.showRatingsDialog(ratings);

        Bundle bundle = new Bundle();

        // Every event parameter is a string: the session id, the name, the hardness, and like as
        // "si" when it is 1 or "no" otherwise.
        bundle.putString("identificador", String.valueOf(session));
        bundle.putString("nombre", sessionName);
        bundle.putString("dureza", String.valueOf(hard));
        bundle.putString("like", like == 1 ? "si" : "no");

        // Event name is the tag plus "_finished", e.g. tag "pt" logs "pt_finished".
        firebaseAnalytics.logEvent(String.format("%s_finished", tag), bundle);
    }
    @Override
    public void onRatingsError(String error) {
        // Errors only clear the guard and show nothing, so finish can be tapped again.
        this.actionInProgress = false;
    }
}
