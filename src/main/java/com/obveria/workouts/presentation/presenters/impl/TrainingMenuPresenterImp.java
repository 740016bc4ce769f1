/*
 * Drives the training menu screen by locking or unlocking paid entries, fetching personalized
 * training and programs, routing a menu option passed in the fragment arguments and pacing a
 * bubble tutorial. The constructor registers a billing listener whose callbacks lock or unlock the
 * virtual trainer and program entries, builds the personalized-training interactor once and reads
 * the "menu" argument. Each resume recomputes access from theme customization, profile flags and
 * billing, then handles a pending menu option or the wearables dialog and continues the tutorial.
 * Button handlers share the actionInProgress flag, so one navigation or fetch starts until a
 * callback or the next resume clears it, and interactor callbacks store results in repositories
 * before showing views.
 */
package com.obveria.workouts.presentation.presenters.impl;

import android.content.Intent;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.obveria.api.ApiService;
import com.obveria.api.Custom;
import com.obveria.api.Headers;
import com.obveria.api.ObjectivesRepository;
import com.obveria.api.Personalized;
import com.obveria.api.ProfileRepository;
import com.obveria.api.ProfileRepositoryImp;
import com.obveria.api.Program;
import com.obveria.authentication.Authentication;
import com.obveria.billing.BillingManager;
import com.obveria.share.domain.executor.Executor;
import com.obveria.share.domain.repository.LanguageRepository;
import com.obveria.share.domain.repository.ThemeRepository;
import com.obveria.share.domain.repository.WearablesConfigRepository;
import com.obveria.share.presentation.presenters.base.AbstractPresenter;
import com.obveria.share.threading.MainThread;
import com.obveria.wearables.domain.respository.WearablesRepository;
import com.obveria.workouts.R;
import com.obveria.workouts.domain.interactors.GetPersonalizedTrainingInteractor;
import com.obveria.workouts.domain.interactors.GetProgramsInteractor;
import com.obveria.workouts.domain.interactors.impl.GetPersonalizedTrainingInteractorImp;
import com.obveria.workouts.domain.interactors.impl.GetProgramsInteractorImp;
import com.obveria.workouts.domain.repository.PersonalizedTrainingRepository;
import com.obveria.workouts.domain.repository.ProgramsRepository;
import com.obveria.workouts.presentation.presenters.TrainingMenuPresenter;
import com.obveria.workouts.presentation.ui.fragments.TrainingMenuFragment;

import java.util.List;
import java.util.Objects;

/**
 * Implements both interactor callbacks, so the interactors created here are handed this instance
 * and report their results through the onPersonalized and onPrograms methods below.
 */
public class TrainingMenuPresenterImp extends AbstractPresenter implements TrainingMenuPresenter,
        GetPersonalizedTrainingInteractor.Callback, GetProgramsInteractor.Callback {

    /**
     * Set to null in destroy; only the two program callbacks check for null before using it.
     */
    private TrainingMenuFragment view;

    private FirebaseAnalytics firebaseAnalytics;
    /**
     * Guards every button handler against double taps. Paths that never reach a callback (library,
     * workouts, virtual trainer navigation) leave it true until resume resets it.
     */
    private boolean actionInProgress=false;
    private BillingManager billingManager;
    private PersonalizedTrainingRepository personalizedTrainingRepository;
    private GetPersonalizedTrainingInteractor getPersonalizedTrainingInteractor;
    private LanguageRepository languageRepository;
    private ProfileRepository profileRepository;
    private ThemeRepository themeRepository;
    private ObjectivesRepository objectivesRepository;
    private ProgramsRepository programsRepository;
    private GetProgramsInteractor getProgramsInteractor;


    private WearablesConfigRepository wearablesConfigRepository;
    private WearablesRepository wearablesRepository;

    /**
     * One-shot routing request from the fragment arguments; resume acts on it once and then sets
     * it to the empty string.
     */
    private String menuOption;


    public TrainingMenuPresenterImp(Executor executor, MainThread mainThread,
                                    TrainingMenuFragment view,
                                    BillingManager billingManager,
                                    PersonalizedTrainingRepository personalizedTrainingRepository,
                                    LanguageRepository languageRepository, ProfileRepository profileRepository,
                                    ThemeRepository themeRepository,  ObjectivesRepository objectivesRepository,
                                    ProgramsRepository programsRepository, WearablesRepository wearablesRepository,
                                    WearablesConfigRepository wearablesConfigRepository) {
        super(executor, mainThread);
        this.view=view;
        this.billingManager=billingManager;
        this.personalizedTrainingRepository=personalizedTrainingRepository;
        this.languageRepository=languageRepository;
        this.profileRepository=profileRepository;
        this.themeRepository=themeRepository;
        this.objectivesRepository=objectivesRepository;
        this.programsRepository=programsRepository;

        this.wearablesConfigRepository=wearablesConfigRepository;
        this.wearablesRepository=wearablesRepository;

        // requireNonNull throws if the fragment has no activity yet, so the presenter must be
        // built while the fragment is attached.
        this.firebaseAnalytics=FirebaseAnalytics.getInstance(Objects.requireNonNull(view.getActivity()));

        // The listener is registered here, before resume can call checkPremium or a handler can
        // call checkCurrentOffering, so every billing result has a receiver.
        configureBillingManager(view,billingManager);

        // Built once and reused by onPersonalizedButtonClicked; the language is read here and
        // passed in at construction time.
        getPersonalizedTrainingInteractor=new GetPersonalizedTrainingInteractorImp(mExecutor,
                mMainThread, this, new ApiService(new Authentication(Objects.requireNonNull(view.getContext()))),
                new ProfileRepositoryImp(view.getContext()), languageRepository.getLanguage());

        firebaseAnalytics.logEvent("entrenamiento_dashboard",null);

        // With no arguments the option becomes the empty string, which makes resume skip routing
        // and go to the wearables check.
        Bundle bundle=this.view.getArguments();
        if(bundle!=null){
            menuOption=bundle.getString("menu");
        }else {
            menuOption="";
        }

    }

    /**
     * Maps each billing result to a premium flag on the manager and to locked or unlocked menu
     * entries, so handlers can later read isPremium instead of querying again.
     */
    private void configureBillingManager(TrainingMenuFragment view, BillingManager billingManager) {
        billingManager.setBillingListener(new BillingManager.BillingListener() {
            @Override
            public void onCheckPremiumSuccess(boolean isPremium) {
                // Caches the result so onVirtualPtButtonClicked and onPersonalizedButtonClicked
                // see it through billingManager.isPremium().
                billingManager.setPremium(isPremium);
                if(isPremium){
                    view.unlockedVirtualPt();
                    view.unlockedMyProgram();
                }else{
                    view.lockedVirtualPt();
                    view.lockedMyProgram();
                }
            }

            @Override
            public void onCheckPremiumError(String error) {
                // A failed check is treated as not premium, so paid entries stay gated until a
                // later check succeeds.
                billingManager.setPremium(false);
                view.showPurchaserError(error);
            }

            @Override
            public void onCheckCurrentOfferingSuccess() {
                // Reached after a handler calls checkCurrentOffering; the dialog's buttons come
                // back through the three callbacks that follow.
                billingManager.showOfferingDialog();
            }

            @Override
            public void onCheckCurrentOfferingError(String error) {
                view.showPurchaserError(error);
            }

            @Override
            public void onOfferingDialogCloseButtonClicked() {
                billingManager.hideOfferingDialog();
            }

            @Override
            public void onOfferingDialogPremiumMonthButtonClicked() {
                billingManager.makeUserMontlyPremium();
            }

            @Override
            public void onOfferingDialogPremiumYearButtonClicked() {
                billingManager.makeUserYearlyPremium();
            }

            @Override
            public void onMakeUserPremiumSuccess() {
                // A completed purchase sets the flag, closes the dialog and unlocks both entries
                // without waiting for another premium check.
                billingManager.setPremium(true);
                billingManager.hideOfferingDialog();
                view.unlockedVirtualPt();
                view.unlockedMyProgram();
            }

            @Override
            public void onMakeUserPremiumError(String error) {
                billingManager.setPremium(false);
                billingManager.hideOfferingDialog();
                view.showPurchaserError(error);
            }

            // Both identify callbacks take no action on success or error.
            @Override
            public void onIdentifyUserSuccess() {

            }

            @Override
            public void onIdentifyUserError(String error) {

            }

            @Override
            public void onRestoreSuccess(boolean isPremium) {
                // The dialog is hidden first; a restore that finds no subscription also shows the
                // localized no-subscription message besides locking the entries.
                billingManager.hideOfferingDialog();
                billingManager.setPremium(isPremium);
                if(isPremium){
                    view.unlockedVirtualPt();
                    view.unlockedMyProgram();
                }else{
                    view.lockedVirtualPt();
                    view.lockedMyProgram();
                    view.showPurchaserError(view.getString(R.string.dont_subcription));
                }
            }

            @Override
            public void onRestoreError(String error) {
                billingManager.setPremium(false);
                billingManager.hideOfferingDialog();
                view.showPurchaserError(error);
            }

        });
    }

    @Override
    public void create() {

    }
    @Override
    public void resume() {

        // Clears the flag left set by screens that were opened without a callback, so the menu
        // responds again after returning from them.
        actionInProgress=false;

        if(themeRepository.getCustomization()!=null){
            // This club id alone makes the my-workouts entry visible; the check runs on every
            // resume.
            if(themeRepository.getCustomization().getClubId() == 612)
                view.showMyWorkouts();

            // An open app, or one with the ten-free-days profile flag, unlocks both entries
            // locally; otherwise the asynchronous billing check decides through the listener's
            // onCheckPremiumSuccess or onCheckPremiumError.
            if(themeRepository.getCustomization().isAppIsOpen() || (!themeRepository.getCustomization().isAppIsOpen() && profileRepository.isTenFreeDay())){
                view.unlockedVirtualPt();
                view.unlockedMyProgram();
            }else{
                billingManager.checkPremium();
            }
        }else {
            billingManager.checkPremium();
        }

        // A pending option runs before the wearables check, so a routed resume never shows the
        // wearables dialog. Unknown values fall through the switch but are still cleared, and the
        // personalized and intelligent options go through the same gating as a tap.
        if(!this.menuOption.equals("")){
            switch (this.menuOption){
                case "WORKOUT":
                    view.showWorkoutsView();
                    break;
                case "PERSONALIZADO":
                    onPersonalizedButtonClicked();
                    break;
                case "INTELIGENTE":
                    onVirtualPtButtonClicked();
                    break;
            }

            this.menuOption="";
        }else if(wearablesRepository.getWearablesEnabled() == null || wearablesRepository.getWearablesEnabled().size() == 0) {
            wearablesConfigRepository.showAgain();
            if (wearablesConfigRepository.isFirtOpenActivity() || wearablesConfigRepository.isShowWearablesDialog()) {
                wearablesConfigRepository.setFirstOpenActivity(false);
                view.showWearablesDialog();
            }
        } else{
            // With at least one wearable enabled the repository is told not to show the dialog
            // again.
            wearablesConfigRepository.dontShowAgain();
        }

        // The bubble listener is installed before the first bubble is shown, so tapping it can
        // chain to the next one.
        configureTrainingBubble();
        showTutorialIfNecessary();
    }

    /**
     * Chains bubbles in the order workouts, virtual trainer, personalized, library; library has no
     * successor, so the chain stops there.
     */
    private void configureTrainingBubble() {
        if(view.getTrainingMenuBubbleTutorial() != null)
            view.getTrainingMenuBubbleTutorial().setTrainingMenuBubbleListener(id -> {
                if (id == R.id.workoutsBtn) {
                    view.makeTrainingMenuItemVisible(R.id.virtualPTBtn);
                    view.getTrainingMenuBubbleTutorial().showViewTutorial(R.id.virtualPTBtn);
                }
                if(id == R.id.virtualPTBtn) {
                    view.makeTrainingMenuItemVisible(R.id.personalizedOption);
                    view.getTrainingMenuBubbleTutorial().showViewTutorial(R.id.personalizedOption);
                }
                if(id == R.id.personalizedOption){
                    view.makeTrainingMenuItemVisible(R.id.libraryBtn);
                    view.getTrainingMenuBubbleTutorial().showViewTutorial(R.id.libraryBtn);
                }
            });
    }

    /**
     * Shows the first bubble in the same order that has not yet been seen, so a tutorial
     * interrupted by pause continues where it left off on the next resume.
     */
    private void showTutorialIfNecessary() {
        if(view.getTrainingMenuBubbleTutorial() != null && !view.getTrainingMenuBubbleTutorial().allBubblesShowed()) {
            if (!view.getTrainingMenuBubbleTutorial().isShowedViewTutorial(R.id.workoutsBtn)) {
                view.makeTrainingMenuItemVisible(R.id.workoutsBtn);
                view.getTrainingMenuBubbleTutorial().showViewTutorial(R.id.workoutsBtn);
            } else if (!view.getTrainingMenuBubbleTutorial().isShowedViewTutorial(R.id.virtualPTBtn)) {
                view.makeTrainingMenuItemVisible(R.id.virtualPTBtn);
                view.getTrainingMenuBubbleTutorial().showViewTutorial(R.id.virtualPTBtn);
            } else if (!view.getTrainingMenuBubbleTutorial().isShowedViewTutorial(R.id.personalizedOption)) {
                view.makeTrainingMenuItemVisible(R.id.personalizedOption);
                view.getTrainingMenuBubbleTutorial().showViewTutorial(R.id.personalizedOption);
            } else if (!view.getTrainingMenuBubbleTutorial().isShowedViewTutorial(R.id.libraryBtn)) {
                view.makeTrainingMenuItemVisible(R.id.libraryBtn);
                view.getTrainingMenuBubbleTutorial().showViewTutorial(R.id.libraryBtn);
            }
        }
    }

    @Override
    public void pause() {
        // Releases the tutorial and cancels only interactors that are still running; a finished
        // interactor is left alone.
        view.getTrainingMenuBubbleTutorial().release();

        if (getPersonalizedTrainingInteractor != null && getPersonalizedTrainingInteractor.isRunning()) {
            getPersonalizedTrainingInteractor.cancel();
        }

        if(getProgramsInteractor!=null && getProgramsInteractor.isRunning()){
            getProgramsInteractor.cancel();
        }
    }

    @Override
    public void stop() {

    }
    @Override
    public void destroy() {
        // After this the program callbacks skip all view calls.
        view=null;
    }


    @Override
    public void onMyWorkoutsButtonClicked() {
        // A new programs interactor is built per tap with the current language; the progress and
        // flag are cleared in onProgramsSuccess or onErrorPrograms.
        if(!actionInProgress){
            view.showProgress();
            actionInProgress=true;
            getProgramsInteractor = new GetProgramsInteractorImp(mExecutor, mMainThread, this, new ApiService(new Authentication(view.getActivity())), languageRepository.getLanguage());
            getProgramsInteractor.execute();
        }
    }

    @Override
    public void onVirtualPtButtonClicked() {

        if(!actionInProgress){
            actionInProgress=true;
            firebaseAnalytics.logEvent("virtual_screen",null);
            if(themeRepository.getCustomization()!=null){
                // Access is granted by an open app, a cached premium flag from billing, or the
                // ten-free-days flag.
                if(themeRepository.getCustomization().isAppIsOpen() || billingManager.isPremium() || (!themeRepository.getCustomization().isAppIsOpen() && profileRepository.isTenFreeDay())){
                    // Complicated cases clear the flag because no screen is opened, only a notice
                    // is shown.
                    if(isComplicatedPathologies()){
                        actionInProgress=false;
                        view.showComplicatedPathologies();
                    }else{
                        // The profile goal is a sub-objective id, mapped to its objective
                        // pseudo-id and then to a title; when that title equals the localized
                        // sport objective string, the sport view opens instead of the virtual
                        // trainer view. The flag stays set until resume.
                        if(objectivesRepository.getObjectiveTitleFromPseudoId(objectivesRepository.getObjectivePseudoIdFromSubObjective(
                                profileRepository.getProfile().getGoal())).equals(view.getString(R.string.objetive_sport))){
                            view.showSportWorkoutsView();
                        }else{
                            view.showVirtualPtView();
                        }
                    }
                }else{
                    // Offering priority: ten invitations passes "Discount 100" as the offering,
                    // otherwise the profile offer's id, otherwise the default offering.
                    actionInProgress=false;
                    if (profileRepository.isHasTenInvitations()) {
                        billingManager.checkCurrentOffering("Discount 100");
                    } else if (profileRepository.getOffer() != null) {
                        billingManager.checkCurrentOffering(profileRepository.getOffer().getOfferId());
                    }else
                        billingManager.checkCurrentOffering();
                }
            }else{
                // Without customization the cached premium flag is not consulted here, and the
                // offering flow always starts.
                actionInProgress=false;
                if(profileRepository.isHasTenInvitations()){
                    billingManager.checkCurrentOffering("Discount 100");
                } else if(profileRepository.getOffer() != null){
                    billingManager.checkCurrentOffering(profileRepository.getOffer().getOfferId());
                }else
                    billingManager.checkCurrentOffering();
            }
        }
    }

    @Override
    public void onLibraryButtonClicked() {

        // Opens the library directly; the flag is set after navigation and cleared only by resume.
        if(!actionInProgress){
            firebaseAnalytics.logEvent("biblio_screen",null);
            view.showLibraryView();
            actionInProgress=true;
        }
    }

    @Override
    public void onWorkoutsButtonClicked() {
        // Opens the workouts expansion and logs the objectives event; the flag stays set until
        // resume.
        if(!actionInProgress){
            firebaseAnalytics.logEvent("objetivos_dashboard",null);
            view.openExpansionView("workouts");
            actionInProgress=true;
        }
    }

    @Override
    public void onPersonalizedButtonClicked() {

        if(!actionInProgress){
            actionInProgress=true;
            // Progress is shown before gating, so both denial branches must hide it again.
            view.showProgress();
            if(themeRepository.getCustomization()!=null){
                if(themeRepository.getCustomization().isAppIsOpen() || billingManager.isPremium() || (!themeRepository.getCustomization().isAppIsOpen() && profileRepository.isTenFreeDay())){
                    // Reuses the interactor built in the constructor; the result arrives in
                    // onPersonalizedSuccess or onErrorPersonalized, which clear the flag.
                    getPersonalizedTrainingInteractor.execute();
                }else{
                    actionInProgress=false;
                    view.hideProgress();
                    if(profileRepository.isHasTenInvitations()){
                        billingManager.checkCurrentOffering("Discount 100");
                    }else if(profileRepository.getOffer() != null) {
                        billingManager.checkCurrentOffering(profileRepository.getOffer().getOfferId());
                    }else
                        billingManager.checkCurrentOffering();
                }
            }else{
                actionInProgress=false;
                view.hideProgress();
                if(profileRepository.isHasTenInvitations()){
                    billingManager.checkCurrentOffering("Discount 100");
                }else if(profileRepository.getOffer() != null){
                    billingManager.checkCurrentOffering(profileRepository.getOffer().getOfferId());
                }else
                    billingManager.checkCurrentOffering();

            }

        }
    }

    @Override
    public void onActivityFragmentResult(int requestCode, int resultCode, Intent data) {
        // -1 is Activity.RESULT_OK. The request code must match the one used when the activity was
        // started, and the local variable shadows the field, which is why the view is reached
        // through this.view.
        if (requestCode == 634 && resultCode == -1){
            String view=data.getStringExtra("activity");
            // An extra of "library" opens the library, any other non-empty value opens the
            // workouts view, and a missing or empty extra does nothing.
            if(view!=null && !view.equals(""))
                if(view.equals("library"))
                    this.view.showLibraryView();
                else
                    this.view.showWorkoutsView();
        }
    }

    @Override
    public void onConnectButtonClicked() {
        view.showOpenWearables();
    }

    @Override
    public void onRememberButtonClicked() {
        // Wearables dialog button: defers the prompt through the repository.
        wearablesConfigRepository.rememberLater();
    }

    @Override
    public void onCancelButtonClicked() {
        // Wearables dialog button: resets the repository's wearables prompt state.
        wearablesConfigRepository.reset();
    }

    @Override
    public Custom getCustomization() {
        return themeRepository.getCustomization();
    }

    @Override
    public void onPersonalizedSuccess(Headers headers, List<Personalized> personalized) {

        // The flag and progress are cleared before the result is examined, so even an empty result
        // frees the menu.
        firebaseAnalytics.logEvent("personalizado_screen",null);

        actionInProgress=false;
        view.hideProgress();
        // Headers are optional and saved first; the list is saved only when non-empty, and an
        // empty or null list shows the error view instead.
        if(personalized!=null && !personalized.isEmpty()){

            if(headers!=null)
                personalizedTrainingRepository.saveHeaders(headers);

            personalizedTrainingRepository.savePersonalized(personalized);
            view.showPersonalizedView();
        }else{
            view.showPersonalizedError();
        }
    }

    @Override
    public void onErrorPersonalized(String error) {
        actionInProgress=false;
        view.hideProgress();
        // The API message is compared case-insensitively with a localized string; a match shows
        // the error view, any other error falls back to a previously saved personalized list, and
        // with none saved only the progress is hidden.
        if(error.equalsIgnoreCase(view.getString(R.string.no_available_personalized_training_api_message))){
            view.showPersonalizedError();
        } else if(personalizedTrainingRepository.getPersonalized()!=null){
            view.showPersonalizedView();
        }
    }

    @Override
    public boolean onBackButtonClicked() {
        // Returns true only when no tutorial bubble is on screen.
        return !view.getTrainingMenuBubbleTutorial().onScreen();
    }

    /**
     * True for three specific goal ids or when any comma-separated pathology code matches one of
     * three values. Codes are compared without trimming, so "3,11" matches on "11" but "3, 11"
     * does not; an empty string splits to one empty element and yields false.
     */
    private boolean isComplicatedPathologies() {
        String[] pathologiesArray = profileRepository.getProfile().getPathologies().split(",");
        if(profileRepository.getProfile().getGoal()==14 ||
                profileRepository.getProfile().getGoal()==11 ||
                profileRepository.getProfile().getGoal()==39){
            return true;
        }else{
            if (pathologiesArray.length > 0) {
                for (String pathology : pathologiesArray) {
                    if (pathology.equals("9") || pathology.equals("2") || pathology.equals("11")) {
                        return true;
                    }
                }
                return false;
            } else {
                return false;
            }
        }

    }

    @Override
    public void onProgramsSuccess(List<Program> programs) {
        actionInProgress=false;
        // Programs are saved even after destroy, and only the view calls are skipped when the view
        // is gone.
        programsRepository.savePrograms(programs);
        if(view!=null){
            view.hideProgress();
            view.showProgramView();
        }
    }

    @Override
    public void onErrorPrograms(String error) {
        actionInProgress=false;
        if(view!=null){
            view.hideProgress();
            // On error, previously saved programs still open the program view; with none saved
            // only the progress is hidden.
            if(programsRepository.getPrograms()!=null && programsRepository.getPrograms().size()>0){
                view.hideProgress();
                view.showProgramView();
            }
        }
    }
}
