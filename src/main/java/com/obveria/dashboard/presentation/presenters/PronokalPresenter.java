/*
 * Contract for the Pronokal variant of the dashboard, which follows DashBoardPresenter with a
 * narrower set of sections. The presenter takes drawer, menu, dialog, contact, promo and offer
 * events plus the dashboard fragment's pause and resume. It exposes the theme, the customization,
 * the profile repository and a home notification count. The View opens sections and drives the
 * drawer and the cancel-training dialog, and it adds a coach error screen and welcome screens for
 * the coach and workouts sections.
 */
package com.obveria.dashboard.presentation.presenters;

import com.obveria.api.Custom;
import com.obveria.api.Offer;
import com.obveria.api.Profile;
import com.obveria.api.ProfileRepository;
import com.obveria.dashboard.presentation.ui.fragments.PronokalDashBoardFragment;
import com.obveria.share.Theme;
import com.obveria.share.presentation.presenters.base.BasePresenter;
import com.obveria.share.presentation.ui.BaseView;

public interface PronokalPresenter extends BasePresenter {

    void onDrawerOpened();

    void onTrainingButtonClicked();

    Theme getTheme();

    Custom getCustomization();

    String getColorTheme();

    void setDrawerState(boolean drawerState);

    void onDrawerSlide();

    /**
     * Takes the same int training id that View.showCancelTrainDialogView receives.
     */
    void onCancelTrainDialogConfirmButtonClicked(int idTraining);

    void onCancelTrainDialogCancelButtonClicked();

    void onContactButtonClicked();

    void onAcceptButtonClicked();

    void onPromoButtonClicked();

    ProfileRepository getProfileRepository();

    int getHomeNotifications();

    void onPersonalProfileButtonClicked();

    void onChangeTheme(int id);

    void onPersonalProfileImageChanged();

    void onMyCoachButtonClicked();

    void onNavigationMenuItemClicked(int itemId);

    void onBackPressed();

    /*
     *
     * FRAGMENT LIFE CYCLE
     *
     */

    void onDashBoardFragmentPaused();

    void onDashBoardFragmentResumed();

    /**
     * Unlike DashBoardPresenter.onOfferButtonClicked, this method takes no offer id.
     */
    void onOfferButtonClicked();


    interface View extends BaseView {

        /**
         * Takes no menu argument, unlike the dashboard View's showTrainingView(String).
         */
        void showTrainingView();

        void loadDrawerProfile(Profile progressProfile);

        void updateDrawer();

        void updateMenuItemsStatus(int lastSelectedItem);

        void goBack();

        /**
         * Returns the Pronokal fragment type rather than DashBoardFragment.
         */
        PronokalDashBoardFragment getPronokalDashBoardFragment();

        void refreshNotification(int count);

        void showStatsView();

        void showSupportView();

        void showWearablesView();

        void showCancelTrainDialogView(int idTraining);

        void hideCancelTrainDialogView();

        void showHomeView();

        void showPersonalProfileView();

        void showMyCoachView();

        void showSportyProfileView();

        boolean isDrawerLayoutOpened();

        boolean isFragmentBackButtonClicked();

        void drawerState(boolean drawerState);

        void closeDrawer();

        void openDrawer();

        void showLoginView();

        void showMyCoachError();

        void showOfferDialog(Offer best);

        void showPurchaserError(String message);

        void updateToolbar();

        void showMyCoachWelcome();

        void showMyWorkoutsWelcome();
    }
}
