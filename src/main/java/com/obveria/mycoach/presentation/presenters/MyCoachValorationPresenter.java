/*
 * Contract for the coach rating dialog; its View does not extend BaseView and offers trainer info,
 * the image, closing and the app rater.
 */
package com.obveria.mycoach.presentation.presenters;

import com.obveria.api.Coach;
import com.obveria.api.Custom;
import com.obveria.share.presentation.presenters.base.BasePresenter;

public interface MyCoachValorationPresenter extends BasePresenter {

    interface View {
        void showTrainerInfo(Coach trainer, int rating);
        void showCoachImage(String path);
        void hideCoachImageProgressBar();
        void closeDialog();
        void showAppRater();
    }

    void onCloseButtonClicked();
    void onValorateButtonClicked(int rating);
    Custom getCustomization();
}
