/*
 * Contract for the code-entry screen: the presenter handles back, skip and next, and the View
 * reads and clears the code, shows errors and opens a dialog or the dashboard.
 */
package com.obveria.dashboard.presentation.presenters;

import com.obveria.share.presentation.presenters.base.BasePresenter;
import com.obveria.share.presentation.ui.BaseView;

public interface CodePresenter extends BasePresenter {


    void onBackPressed();

    void onSkipButtonClicked();

    void onNextButtonClicked();

    interface View extends BaseView {

        void showError(String message);

        void hideError();

        String getCode();

        void clearCode();

        void showMootivDialog();

        void showDashboard();

        void showDashboard(int clubId);
    }
}
