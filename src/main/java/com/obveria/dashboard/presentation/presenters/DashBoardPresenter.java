/*
 * Contract between the main dashboard screen and its presenter. The presenter takes click events
 * from the drawer, the menu, dialogs and offers, along with the dashboard fragment's pause and
 * resume. It also exposes the theme, the customization, notification data and the challenges,
 * profile and feeds repositories. The nested View lets the presenter open each section, drive the
 * drawer and dialogs, refresh the toolbar, drawer and badge count, and reach the dashboard
 * fragment itself.
 */
package com.obveria.dashboard.presentation.presenters;

import com.obveria.api.Custom;
import com.obveria.api.Offer;
import com.obveria.api.Profile;
import com.obveria.api.ProfileRepository;
import com.obveria.challenges.interactors.ChallengesRepository;
import com.obveria.dashboard.domain.repositories.FeedsRepository;
import com.obveria.dashboard.presentation.ui.fragments.DashBoardFragment;
import com.obveria.share.Theme;
import com.obveria.share.presentation.presenters.base.BasePresenter;
import com.obveria.share.presentation.ui.BaseView;

import java.util.HashMap;

public interface DashBoardPresenter extends BasePresenter {

    void onPersonalProfileButtonClicked();

    void onSportyProfileButtonClicked();

    void onHomeButtonClicked();

    void onChallengesOptionClicked();

    /**
     * Takes the selected menu item as a raw int id; the View's updateMenuItemsStatus also takes a
     * selected item as an int.
     */
    void onNavigationMenuItemClicked(int itemId);

    void onMoreInfoButtonClicked();

    void onStatsButtonClicked();

    void onTrainingButtonClicked();

    void onTrainingAtHomeButtonClicked();

    void onSupportButtonClicked();

    void onSocialButtonClicked();

    void onWearablesButtonClicked();

    void onMyCoachButtonClicked();

    void onBackPressed();

    /*
     *
     * FRAGMENT LIFE CYCLE
     *
     */

    void onDashBoardFragmentPaused();

    void onDashBoardFragmentResumed();


    /*
     * WELCOME PREMIUM DIALOG EVENTS
     */

    void onWelcomeDialogCloseButtonClicked();

    void onPersonalProfileImageChanged();

    void onChangeTheme(int id);

    /**
     * Here the offer is identified by a String id, while the View's showOfferDialog receives a
     * full Offer object.
     */
    void onOfferButtonClicked(String offerId);

    /**
     * Returns notifications as a map of String keys to String values, whereas getHomeNotifications
     * returns a single int count.
     */
    HashMap<String, String> getNotifications();

    Theme getTheme();

    Custom getCustomization();

    String getColorTheme();

    void onAcceptButtonClicked();

    void onCancelButtonClicked();

    void onCloseMenuClicked();

    /**
     * Carries a boolean drawer state; the View has a matching drawerState(boolean) and the
     * isDrawerLayoutOpened query.
     */
    void setDrawerState(boolean state);

    void onDrawerOpened();

    void onDrawerSlide();

    /**
     * Takes the same kind of int training id that View.showCancelTrainDialogView receives.
     */
    void onCancelTrainDialogConfirmButtonClicked(int trainingId);

    void onCancelTrainDialogCancelButtonClicked();

    /**
     * The three repository getters let callers holding only the presenter read challenges, profile
     * and feeds through it.
     */
    ChallengesRepository getChallengeRepository();

    ProfileRepository getProfileRepository();

    FeedsRepository getFeedRepository();

    int getHomeNotifications();

    /**
     * Implemented by the dashboard screen; the presenter calls these methods to change what is
     * shown.
     */
    interface View extends BaseView {

        void showPurchaserError(String message);

        void showMoreInfoView(int reference);

        void updateToolbar();

        void updateDrawer();

        void showPersonalProfileView();

        void showSportyProfileView();

        void showChallengesView();

        void showLocatorView();

        void showReadQRView();

        void showMyCoachView();

        void updateMenuItemsStatus(int lastSelectedItem);

        void showLoginView();

        void goBack();

        /**
         * showTrainingAtHomeView, showTrainingView and showSocialView each take a menu String
         * argument.
         */
        void showTrainingAtHomeView(String menu);

        void showTrainingView(String menu);

        /**
         * Gives the presenter direct access to the DashBoardFragment instance.
         */
        DashBoardFragment getDashBoardFragmentView();

        void loadDrawerProfile(Profile progressProfile);

        void refreshNotification(int count);

        void showStatsView();

        void showSupportView();

        void showWearablesView();

        void showChatView(String senderId);

        void showLillyPrivacity();

        /**
         * The two boolean queries let the presenter ask the screen for its drawer state and for
         * its fragment back-button state.
         */
        boolean isDrawerLayoutOpened();

        boolean isFragmentBackButtonClicked();

        void showOptionPremium();

        void hideOptionPremium();

        void closeDrawer();

        void openDrawer();

        void drawerState(boolean state);

        void showOfferDialog(Offer best);

        void showCancelTrainDialogView(int trainingId);

        void hideCancelTrainDialogView();

        void showWelcomePremium(Custom custom);

        void showAppRaterView();

        void showRankingView();

        void showSocialView(String menu);

        void showHomeView();

        void showTutorialView();
    }
}
