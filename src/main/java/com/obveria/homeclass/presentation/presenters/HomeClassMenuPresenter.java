/*
 * Contract between the home class menu screen and its presenter. The presenter receives taps on
 * the two entries and the back key. It drives the View to open either entry, lock or unlock it,
 * and show messages or billing errors.
 */
package com.obveria.homeclass.presentation.presenters;

import com.obveria.api.Custom;
import com.obveria.homeclass.presentation.domain.model.Channel;
import com.obveria.share.presentation.presenters.base.BasePresenter;
import com.obveria.share.presentation.ui.BaseView;

public interface HomeClassMenuPresenter extends BasePresenter {

    Custom getCustomization();

    void onTrainingOfTheDayBtnButtonClicked();

    void onTrainingVideosBtnButtonClicked();

    /**
     * In the implementation, this returns false while the tutorial bubble is on screen and true
     * otherwise.
     */
    boolean onBackButtonClicked();

    interface View extends BaseView {

        void showTrainingOfTheDayView();

        void showTrainingVideosView(Channel channel);

        void showTrainingVideosWebView(String url);

        void showMessage(String message);

        void lockedTrainingOfTheDay();

        void lockedTrainingVideos();

        void unlockedTrainingOfTheDay();

        void unlockedTrainingVideos();

        void showPurchaserError(String message);

    }

}
