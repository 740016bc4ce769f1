/*
 * Drives the home class menu, which has two entries. Training of the day opens only after a
 * workouts library loads through an interactor. Training videos opens when the customization's
 * open flag, the profile's free-day flag or the billing manager's premium flag grants access, and
 * otherwise offers a purchase. Each resume resets the lock state, acts once on a deep-link option
 * from the fragment arguments and continues a two-step tutorial bubble. Billing answers come back
 * through the listener registered in the constructor, and library answers come through the
 * interactor callbacks; both update the same fragment.
 */
package com.obveria.homeclass.presentation.presenters.impl;

import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.obveria.api.ApiService;
import com.obveria.api.Custom;
import com.obveria.api.ProfileRepository;
import com.obveria.api.WorkoutsLibrary;
import com.obveria.authentication.Authentication;
import com.obveria.billing.BillingManager;
import com.obveria.homeclass.R;
import com.obveria.homeclass.presentation.JsonReader;
import com.obveria.homeclass.presentation.domain.interactors.GetWorkoutsLibraryInteractor;
import com.obveria.homeclass.presentation.domain.interactors.impl.GetWorkoutsLibraryInteractorImp;
import com.obveria.homeclass.presentation.domain.model.Channel;
import com.obveria.homeclass.presentation.domain.repository.ChannelsRepository;
import com.obveria.homeclass.presentation.domain.repository.WorkoutsLibraryRepository;
import com.obveria.homeclass.presentation.presenters.HomeClassMenuPresenter;
import com.obveria.homeclass.presentation.ui.fragments.HomeClassMenuFragment;
import com.obveria.share.domain.executor.Executor;
import com.obveria.share.domain.repository.LanguageRepository;
import com.obveria.share.domain.repository.ThemeRepository;
import com.obveria.share.presentation.presenters.base.AbstractPresenter;
import com.obveria.share.threading.MainThread;

import java.util.List;

public class HomeClassMenuPresenterImp extends AbstractPresenter
        implements HomeClassMenuPresenter, GetWorkoutsLibraryInteractor.Callback {

    /**
     * Set to null in destroy, which is why the interactor callbacks check it before use.
     */
    private HomeClassMenuFragment view;
    private Authentication authentication;
    private LanguageRepository languageRepository;
    /**
     * Recreated on every training-of-the-day tap and kept so that pause can cancel a load that is
     * still running.
     */
    private GetWorkoutsLibraryInteractor getWorkoutsLibraryInteractor;
    private WorkoutsLibraryRepository workoutsLibraryRepository;
    private ThemeRepository themeRepository;
    private ProfileRepository profileRepository;
    private ChannelsRepository channelsRepository;
    private BillingManager billingManager;
    private FirebaseAnalytics firebaseAnalytics;

    /**
     * Set when a menu action starts. It is cleared in resume, when the videos entry stays locked,
     * or when the library comes back empty or fails, and it blocks repeated taps in the meantime.
     */
    private boolean actionInProgress = false;
    /**
     * Deep-link option taken from the fragment's "menu" argument, with the empty string meaning
     * none; resume acts on it once and then clears it.
     */
    private String menuOption;

    public HomeClassMenuPresenterImp(Executor executor,
                                     MainThread mainThread,
                                     HomeClassMenuFragment view,
                                     BillingManager billingManager,
                                     Authentication authentication,
                                     LanguageRepository languageRepository,
                                     WorkoutsLibraryRepository workoutsLibraryRepository,
                                     ThemeRepository themeRepository,
                                     ProfileRepository profileRepository,
                                     ChannelsRepository channelsRepository) {

        super(executor, mainThread);
        this.view = view;
        this.authentication = authentication;
        this.languageRepository = languageRepository;
        this.workoutsLibraryRepository = workoutsLibraryRepository;
        this.themeRepository = themeRepository;
        this.billingManager = billingManager;
        this.profileRepository = profileRepository;
        this.channelsRepository = channelsRepository;
        firebaseAnalytics = FirebaseAnalytics.getInstance(view.getActivity());

        // The videos entry later reads channel 0 from this repository, so the repository is filled
        // here, before any resume.
        channelsRepository.saveChannels(JsonReader.loadChannels(view.getActivity()));

        Bundle arguments = view.getArguments();
        if (arguments != null) {
            menuOption = arguments.getString("menu");
        } else {
            menuOption = "";
        }

        // Registered last, so that any later billing answer reaches this fragment.
        configureBillingManager(this.view, this.billingManager);

    }

    /**
     * Every billing outcome comes back through this single listener. Each error callback except
     * the offering-load one sets the premium flag to false and hides the dialog, so a failed
     * check, purchase or restore makes the next videos tap offer a purchase again.
     */
    private void configureBillingManager(HomeClassMenuFragment view, BillingManager billingManager) {
        billingManager.setBillingListener(new BillingManager.BillingListener() {
            @Override
            public void onIdentifyUserSuccess() {
            }

            @Override
            public void onIdentifyUserError(String message) {
            }

            // This answers the checkPremium call from resume; the result is both stored and
            // reflected in the lock state of the videos entry.
            @Override
            public void onCheckPremiumSuccess(boolean purchases) {
                billingManager.setPremium(purchases);
                if (purchases) {
                    view.unlockedTrainingVideos();
                } else {
                    view.lockedTrainingVideos();
                }
            }

            @Override
            public void onCheckPremiumError(String message) {
                billingManager.setPremium(false);
                billingManager.hideOfferingDialog();
                view.showPurchaserError(message);
            }

            // This answers checkCurrentOffering from the videos tap; the dialog opens only after
            // the requested offering has loaded.
            @Override
            public void onCheckCurrentOfferingSuccess() {
                billingManager.showOfferingDialog();
            }

            @Override
            public void onCheckCurrentOfferingError(String message) {
                view.showPurchaserError(message);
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

            // Either dialog purchase button ends here; the videos entry unlocks but is not opened.
            @Override
            public void onMakeUserPremiumSuccess() {
                billingManager.setPremium(true);
                billingManager.hideOfferingDialog();
                view.unlockedTrainingVideos();
            }

            @Override
            public void onMakeUserPremiumError(String message) {
                billingManager.setPremium(false);
                billingManager.hideOfferingDialog();
                view.showPurchaserError(message);
            }

            // A restore with no active purchase also locks the entry and shows the no-subscription
            // string.
            @Override
            public void onRestoreSuccess(boolean purchases) {
                billingManager.hideOfferingDialog();
                billingManager.setPremium(purchases);
                if (purchases) {
                    view.unlockedTrainingVideos();
                } else {
                    view.lockedTrainingVideos();
                    view.showPurchaserError(view.getString(R.string.dont_subcription));
                }
            }

            @Override
            public void onRestoreError(String message) {
                billingManager.setPremium(false);
                billingManager.hideOfferingDialog();
                view.showPurchaserError(message);
            }
        });
    }

    /**
     * When the bubble listener reports the videos entry's id, the bubble for training of the day
     * is shown next. With no bubble, nothing is registered.
     */
    private void configureHomeBubbleTutorial() {
        if (view.getHomeMenuTutorialBubble() != null) {
            view.getHomeMenuTutorialBubble().setHomeMenuBubbleListener(viewId -> {
                if (viewId == R.id.trainingVideosOption) {
                    view.getHomeMenuTutorialBubble().showViewTutorial(R.id.trainingOfTheDayOption);
                }
            });
        }
    }

    /**
     * Shows the first bubble not yet seen, the videos bubble before the training-of-the-day
     * bubble. Nothing happens once all bubbles have been shown, or when there is no bubble.
     */
    private void showTutorialIfNecessary() {
        if (view.getHomeMenuTutorialBubble() != null && !view.getHomeMenuTutorialBubble().allBubblesShowed()) {
            if (!view.getHomeMenuTutorialBubble().isShowedViewTutorial(R.id.trainingVideosOption)) {
                view.getHomeMenuTutorialBubble().showViewTutorial(R.id.trainingVideosOption);
            } else if (!view.getHomeMenuTutorialBubble().isShowedViewTutorial(R.id.trainingOfTheDayOption)) {
                view.getHomeMenuTutorialBubble().showViewTutorial(R.id.trainingOfTheDayOption);
            }
        }
    }

    @Override
    public void resume() {
        actionInProgress = false;
        // Training of the day is never locked; only the videos entry depends on access.
        view.unlockedTrainingOfTheDay();

        // Free access unlocks the entry without asking billing. Otherwise, including when no
        // customization is loaded, the answer arrives later in onCheckPremiumSuccess or
        // onCheckPremiumError.
        if (themeRepository.getCustomization() != null) {
            if (themeRepository.getCustomization().isAppIsOpen() || profileRepository.isTenFreeDay()) {
                view.unlockedTrainingVideos();
            } else {
                billingManager.checkPremium();
            }
        } else {
            billingManager.checkPremium();
        }

        // "DIA" opens training of the day directly, without loading the library first. "SESION"
        // uses the same URL choice as the videos tap. Any other value is ignored.
        if (!menuOption.equals("")) {

            switch (menuOption) {
                case "DIA":
                    view.showTrainingOfTheDayView();
                    break;
                case "SESION":
                    if (themeRepository.getCustomization() != null) {
                        // The native list is used only when the channel URL equals the url_vimeo
                        // string resource, and it shows the first stored channel. Any other URL,
                        // including null, goes to the web view.
                        if (themeRepository.getCustomization().getClassChannelUrl() != null &&
                                themeRepository.getCustomization().getClassChannelUrl().equals(view.getString(R.string.url_vimeo))) {
                            view.showTrainingVideosView(channelsRepository.getChannels().get(0));
                        } else {
                            view.showTrainingVideosWebView(themeRepository.getCustomization().getClassChannelUrl());
                        }
                    }
                    break;
            }

            // Cleared so that the deep link fires only on the first resume.
            menuOption = "";

        }

        configureHomeBubbleTutorial();
        showTutorialIfNecessary();
    }

    @Override
    public void pause() {
        view.getHomeMenuTutorialBubble().release();

        if (getWorkoutsLibraryInteractor != null && getWorkoutsLibraryInteractor.isRunning()) {
            getWorkoutsLibraryInteractor.cancel();
        }
    }

    @Override
    public void destroy() {
        this.view = null;
    }

    /**
     * Ignored while the guard is set. Otherwise it starts a fresh load in the current language
     * behind a progress indicator, and the result arrives in onGetWorkoutsLibrarySuccess or
     * onGetWorkoutsLibraryError.
     */
    @Override
    public void onTrainingOfTheDayBtnButtonClicked() {
        if (!actionInProgress) {
            actionInProgress = true;

            view.showProgress();

            getWorkoutsLibraryInteractor = new GetWorkoutsLibraryInteractorImp(
                    mExecutor,
                    mMainThread,
                    this,
                    new ApiService(authentication),
                    languageRepository.getLanguage()
            );
            getWorkoutsLibraryInteractor.execute();
        }
    }

    @Override
    public void onTrainingVideosBtnButtonClicked() {
        if (!actionInProgress) {
            actionInProgress = true;

            // When access is granted, the guard stays set until the next resume.
            if ((themeRepository.getCustomization() != null && themeRepository.getCustomization().isAppIsOpen()) || billingManager.isPremium() || profileRepository.isTenFreeDay()) {
                if (themeRepository.getCustomization() != null) {
                    if (themeRepository.getCustomization().getClassChannelUrl() != null &&
                            themeRepository.getCustomization().getClassChannelUrl().equals(view.getString(R.string.url_vimeo))) {
                        view.showTrainingVideosView(channelsRepository.getChannels().get(0));
                    } else {
                        view.showTrainingVideosWebView(themeRepository.getCustomization().getClassChannelUrl());
                    }
                }
            } else {
                // The guard is cleared at once, so that a tap after the offering dialog can try
                // again.
                actionInProgress = false;
                view.hideProgress();
                // The fixed identifier for profiles with ten invitations comes first, then the
                // offer attached to the profile, then the default offering.
                if (profileRepository.isHasTenInvitations()) {
                    billingManager.checkCurrentOffering("Discount 100");
                } else if (profileRepository.getOffer() != null) {
                    billingManager.checkCurrentOffering(profileRepository.getOffer().getOfferId());
                } else {
                    billingManager.checkCurrentOffering();
                }
            }
        }
    }

    /**
     * A non-empty library is stored for the next screen before that screen opens, and the guard
     * stays set. A null or empty list clears the guard and shows the no-library message instead.
     */
    @Override
    public void onGetWorkoutsLibrarySuccess(List<WorkoutsLibrary> workoutsLibraries) {
        if (view != null) {

            view.hideProgress();

            if (workoutsLibraries != null && !workoutsLibraries.isEmpty()) {
                workoutsLibraryRepository.saveWorkoutsLibrary(workoutsLibraries);
                view.showTrainingOfTheDayView();
            } else {
                actionInProgress = false;
                view.showMessage(view.getString(R.string.check_no_available_workouts_library_message));
            }
        }
    }

    /**
     * Clears the guard so the user can retry.
     */
    @Override
    public void onGetWorkoutsLibraryError(String message) {
        if (view != null) {
            actionInProgress = false;
            view.hideProgress();
            view.showMessage(message);
        }
    }

    @Override
    public boolean onBackButtonClicked() {
        return !view.getHomeMenuTutorialBubble().onScreen();
    }

    /**
     * This may be null; the methods above then grant no free access and open no videos view.
     */
    @Override
    public Custom getCustomization() {
        return themeRepository.getCustomization();
    }

    @Override
    public void create() {
    }

    @Override
    public void stop() {
    }


}
