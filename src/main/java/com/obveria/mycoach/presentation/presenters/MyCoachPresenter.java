/*
 * Contract for a coach's detail screen: the presenter fills in trainer info, rating and image,
 * toggles the contact action, and opens a chat or an availability dialog.
 */
package com.obveria.mycoach.presentation.presenters;

import com.obveria.api.Coach;
import com.obveria.api.Custom;
import com.obveria.share.presentation.presenters.base.BasePresenter;
import com.obveria.share.presentation.ui.BaseView;

public interface MyCoachPresenter extends BasePresenter {

    interface View extends BaseView {
        void showTrainerInfo(Coach trainerInfo, int startRating);
        void showCoachImage(String urlImage);
        void hideCoachImageProgressBar();
        void goBack();
        void showContact();
        void hideContact();
        void showCheckAvailableTrainerDialog();
        void showChatView(long coachId);
    }

    void onContactButtonClickec();
    void onBackPressed();
    Custom getCustomization();
}
