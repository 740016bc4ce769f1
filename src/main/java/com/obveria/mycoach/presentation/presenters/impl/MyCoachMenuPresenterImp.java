/*
 * On each resume it shows the badge count and settles the card lock state. It then starts fresh
 * coach and trainer fetches, whose results are saved in MyCoachRepository, and sets up the bubble
 * tutorial. Pause cancels any fetch still running and releases the tutorial. Billing outcomes
 * reach the listener installed in the constructor and lock or unlock the cards. A card click opens
 * its screen only when isOpen() holds and the needed data is stored; otherwise it starts the
 * offering check, and a successful check shows the offering dialog.
 */
package com.obveria.mycoach.presentation.presenters.impl;

import com.cometchat.pro.models.User;
import com.obveria.api.ApiService;
import com.obveria.api.Coach;
import com.obveria.api.Custom;
import com.obveria.api.ProfileRepository;
import com.obveria.authentication.Authentication;
import com.obveria.billing.BillingManager;
import com.obveria.dashboard.presentation.presenters.impl.GetCoachesInteractorImp;
import com.obveria.mycoach.R;
import com.obveria.mycoach.domain.interactors.GetCoachesInteractor;
import com.obveria.mycoach.domain.interactors.GetTrainersInteractor;
import com.obveria.mycoach.domain.interactors.impl.GetTrainersInteractorImp;
import com.obveria.mycoach.domain.repository.MyCoachRepository;
import com.obveria.mycoach.presentation.presenters.MyCoachMenuPresenter;
import com.obveria.mycoach.presentation.ui.custom.MyCoachMenuBubbleTutorial;
import com.obveria.mycoach.presentation.ui.fragments.MyCoachMenuFragment;
import com.obveria.share.domain.executor.Executor;
import com.obveria.share.domain.repository.BadgeNotificationsRepository;
import com.obveria.share.domain.repository.LanguageRepository;
import com.obveria.share.domain.repository.ThemeRepository;
import com.obveria.share.presentation.presenters.base.AbstractPresenter;
import com.obveria.share.threading.MainThread;
import com.obveria.workouts.domain.repository.PersonalizedTrainingRepository;

import java.util.List;

/**
 * Drives the coach menu: the chat and personalized-program cards open for an open club, a premium
 * user or the ten free days, else they lead to the offering. It keeps the club's coaches (chat
 * users) and trainers stored for the conversation list and the coach rating.
 */
public class MyCoachMenuPresenterImp extends AbstractPresenter implements MyCoachMenuPresenter,
        GetCoachesInteractor.Callback, GetTrainersInteractor.Callback {

    /**
     * Set to null by destroy(). The billing and coach callbacks check it, but resume, pause and
     * the click handlers assume it is set.
     */
    private MyCoachMenuFragment view;
    private final BillingManager billingManager;
    private final PersonalizedTrainingRepository personalizedTrainingRepository;
    private final BadgeNotificationsRepository badgeNotificationsRepository;
    private final ProfileRepository profileRepository;
    private final ThemeRepository themeRepository;
    private final MyCoachRepository myCoachRepository;
    private GetCoachesInteractor getCoachesInteractor;
    private GetTrainersInteractor getTrainersInteractor;

    public MyCoachMenuPresenterImp(Executor executor, MainThread mainThread, MyCoachMenuFragment view,
                                   BillingManager billingManager,
                                   PersonalizedTrainingRepository personalizedTrainingRepository,
                                   BadgeNotificationsRepository badgeNotificationsRepository,
                                   LanguageRepository languageRepository,
                                   ProfileRepository profileRepository,
                                   ThemeRepository themeRepository,
                                   MyCoachRepository myCoachRepository) {
        super(executor, mainThread);
        this.view = view;
        this.billingManager = billingManager;
        this.personalizedTrainingRepository = personalizedTrainingRepository;
        this.badgeNotificationsRepository = badgeNotificationsRepository;
        this.profileRepository = profileRepository;
        this.themeRepository = themeRepository;
        this.myCoachRepository = myCoachRepository;
        // Installs the billing listener at construction, before any checkPremium or offering call
        // can report back.
        configureBillingManager();
    }

    private void configureBillingManager() {
        billingManager.setBillingListener(new BillingManager.BillingListener() {
            @Override
            public void onCheckPremiumSuccess(boolean isPremium) {
                // Stores the result on the manager and locks or unlocks both cards to match.
                billingManager.setPremium(isPremium);
                showCards(isPremium);
            }

            @Override
            public void onCheckPremiumError(String error) {
                // A failed check counts as not premium and closes any offering dialog; the cards
                // keep whatever state they had.
                billingManager.setPremium(false);
                billingManager.hideOfferingDialog();
                showError(error);
            }

            @Override
            public void onCheckCurrentOfferingSuccess() {
                // The offering dialog is shown only here, after checkCurrentOffering has
                // succeeded.
                billingManager.showOfferingDialog();
            }

            @Override
            public void onCheckCurrentOfferingError(String error) {
                showError(error);
            }

            // Identification results need no action in this presenter.
            @Override
            public void onIdentifyUserSuccess() {
            }

            @Override
            public void onIdentifyUserError(String error) {
            }

            @Override
            public void onOfferingDialogCloseButtonClicked() {
                billingManager.hideOfferingDialog();
            }

            @Override
            public void onOfferingDialogPremiumMonthButtonClicked() {
                // The dialog buttons start the monthly or yearly purchase, and the outcome returns
                // through onMakeUserPremiumSuccess or onMakeUserPremiumError.
                billingManager.makeUserMontlyPremium();
            }

            @Override
            public void onOfferingDialogPremiumYearButtonClicked() {
                billingManager.makeUserYearlyPremium();
            }

            @Override
            public void onMakeUserPremiumSuccess() {
                // A completed purchase unlocks both cards at once.
                billingManager.setPremium(true);
                billingManager.hideOfferingDialog();
                showCards(true);
            }

            @Override
            public void onMakeUserPremiumError(String error) {
                billingManager.setPremium(false);
                billingManager.hideOfferingDialog();
                showError(error);
            }

            @Override
            public void onRestoreSuccess(boolean isPremium) {
                // A restore decides the lock state the same way a premium check does.
                billingManager.hideOfferingDialog();
                billingManager.setPremium(isPremium);
                showCards(isPremium);
            }

            @Override
            public void onRestoreError(String error) {
                billingManager.setPremium(false);
                billingManager.hideOfferingDialog();
                showError(error);
            }
        });
    }

    private boolean isOpen() {
        Custom custom = themeRepository.getCustomization();
        // && binds tighter than ||, so the menu is open when the customization exists and marks
        // the app open, or the user is premium, or it is a ten-free-day profile. For example, a
        // null customization with premium false and ten free days true gives true.
        return custom != null && custom.isAppIsOpen() || billingManager.isPremium() || profileRepository.isTenFreeDay();
    }

    private void showCards(boolean unlocked) {
        // Skips when destroy() has cleared the view or the fragment has no view, since billing
        // results can arrive at either time.
        if (view == null || view.getView() == null) {
            return;
        }
        if (unlocked) {
            view.unlockedContact();
            view.unlockedMyProgram();
        } else {
            view.lockedContact();
            view.lockedMyProgram();
        }
    }

    private void showError(String error) {
        if (view != null) {
            view.showPurchaserError(error);
        }
    }

    private void checkCurrentOffering() {
        // Chooses the offering: ten invitations use the fixed "Discount 100" id, otherwise the
        // profile's offer id, otherwise the default offering.
        if (profileRepository.isHasTenInvitations()) {
            billingManager.checkCurrentOffering("Discount 100");
        } else if (profileRepository.getOffer() != null) {
            billingManager.checkCurrentOffering(profileRepository.getOffer().getOfferId());
        } else {
            billingManager.checkCurrentOffering();
        }
    }

    private boolean hasCoaches() {
        // Reads the coaches last saved by onGetCoachesSuccess; null and empty both count as having
        // no coaches.
        List<User> coaches = myCoachRepository.getCoaches();
        return coaches != null && !coaches.isEmpty();
    }

    private void configureBubbleTutorial() {
        MyCoachMenuBubbleTutorial tutorial = view.getMyCoachMenuBubbleTutorial();
        // Chains the bubbles: when the listener reports the contact option, the
        // personalized-option bubble is shown next.
        tutorial.setMyCoachMenuBubbleListener(viewId -> {
            if (viewId == R.id.contactOption && view != null) {
                view.getMyCoachMenuBubbleTutorial().showViewTutorial(R.id.personalizedOption);
            }
        });
        // Resumes at the first bubble not yet shown, contact before personalized; nothing is shown
        // once all have been seen.
        if (!tutorial.allBubblesShowed()) {
            if (!tutorial.isShowedViewTutorial(R.id.contactOption)) {
                tutorial.showViewTutorial(R.id.contactOption);
            } else if (!tutorial.isShowedViewTutorial(R.id.personalizedOption)) {
                tutorial.showViewTutorial(R.id.personalizedOption);
            }
        }
    }

    @Override
    public void resume() {
        view.showNotification(badgeNotificationsRepository.getBadgeNotification());
        Custom custom = themeRepository.getCustomization();
        // Unlike isOpen(), the stored premium flag is not consulted here. An open app or ten free
        // days unlocks without billing; otherwise checkPremium reports back through the billing
        // listener.
        if (custom != null && custom.isAppIsOpen() || profileRepository.isTenFreeDay()) {
            showCards(true);
        } else {
            billingManager.checkPremium();
        }
        // Uses the coaches stored earlier so the chat card appears at once; onGetCoachesSuccess
        // updates it after the fresh fetch.
        view.showCardChat(hasCoaches());

        // One Authentication serves both ApiService instances. New interactors are created on
        // every resume and replace the earlier references.
        Authentication authentication = new Authentication(view.getActivity());
        getCoachesInteractor = new GetCoachesInteractorImp(mExecutor, mMainThread, this, new ApiService(authentication));
        getCoachesInteractor.execute();
        getTrainersInteractor = new GetTrainersInteractorImp(mExecutor, mMainThread, this, new ApiService(authentication));
        getTrainersInteractor.execute();

        // Runs last, after the lock state and chat card visibility have been set.
        configureBubbleTutorial();
    }

    @Override
    public void pause() {
        // Released on every pause; resume configures it again.
        view.getMyCoachMenuBubbleTutorial().release();
        // Only fetches still running are cancelled; finished ones have already stored their data.
        if (getCoachesInteractor != null && getCoachesInteractor.isRunning()) {
            getCoachesInteractor.cancel();
        }
        if (getTrainersInteractor != null && getTrainersInteractor.isRunning()) {
            getTrainersInteractor.cancel();
        }
    }

    @Override
    public void destroy() {
        // Only the view is dropped. Later callbacks still save their data but skip view updates.
        view = null;
    }

    @Override
    public void onContactOptionClicked() {
        // When open, the chat opens only if coaches are stored, otherwise the trainer error shows.
        // When closed, the offering flow starts instead.
        if (isOpen()) {
            if (hasCoaches()) {
                view.showContactView();
            } else {
                view.showTrainerError();
            }
        } else {
            checkCurrentOffering();
        }
    }

    @Override
    public void onMyProgramClicked() {
        if (isOpen()) {
            // A null or empty personalized list shows the personalized error instead of the
            // program.
            if (personalizedTrainingRepository.getPersonalized() != null && !personalizedTrainingRepository.getPersonalized().isEmpty()) {
                view.showMyProgramView();
            } else {
                view.showPersonalizedError();
            }
        } else {
            checkCurrentOffering();
        }
    }

    @Override
    public boolean onBackButtonClicked() {
        return !view.getMyCoachMenuBubbleTutorial().onScreen();
    }

    @Override
    public Custom getCustomization() {
        return themeRepository.getCustomization();
    }

    @Override
    public void onGetCoachesSuccess(List<User> coaches) {
        // Saved even after destroy(), so the next resume can show the chat card from storage.
        myCoachRepository.saveCoaches(coaches);
        if (view != null && view.getView() != null) {
            // An empty list hides the chat card; coaches must be non-null here, because isEmpty()
            // is called on it.
            view.showCardChat(!coaches.isEmpty());
        }
    }

    @Override
    public void onGetCoachesError(String error) {
    }

    @Override
    public void onGetTrainersSuccess(List<Coach> trainers) {
        // Trainers are only stored, with no view update; GetTrainersInteractorImp calls this only
        // for a 200 response with a body.
        myCoachRepository.saveTrainers(trainers);
    }
}
