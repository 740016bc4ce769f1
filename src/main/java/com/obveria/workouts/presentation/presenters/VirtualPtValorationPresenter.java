/*
 * Declares the presenter of the rating screen and its view. The presenter receives the like and
 * hard choices and the finish, back, share and dialog-close actions. The view shows a load
 * fragment, a share card or a ratings dialog, or returns to the training menu.
 */
package com.obveria.workouts.presentation.presenters;

import com.obveria.api.Custom;
import com.obveria.api.Profile;
import com.obveria.api.Ratings;
import com.obveria.share.presentation.presenters.base.BasePresenter;
import com.obveria.share.presentation.ui.BaseView;

/**
 * Presenter for rating a finished session.
 */
public interface VirtualPtValorationPresenter extends BasePresenter {

    void onFinishButtonClicked();

    void onBackButtonClicked();

    void onLikeChanged(int like);

    void onBarSelectedChanged(int hard);

    void onSharedButtonClicked(Ratings ratings);

    void onCloseDialogClicked();

    Custom getCustomization();

    interface View extends BaseView {

        void showLoadFragment(Profile profile);

        void showCardShareView(Ratings ratings, String title);

        /** Leaves the rating and the session it rated. */
        void showTrainingMenuView(boolean fromGui);

        void showRatingsDialog(Ratings ratings);
    }
}
