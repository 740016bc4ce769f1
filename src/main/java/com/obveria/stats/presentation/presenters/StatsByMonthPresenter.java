/*
 * Contract for the monthly stats screen with tabs and previous/next navigation; its graph
 * presenter reads the date range from it and reports totals back.
 */
package com.obveria.stats.presentation.presenters;

import com.obveria.api.Custom;
import com.obveria.share.presentation.presenters.base.BasePresenter;
import com.obveria.share.presentation.ui.BaseView;

public interface StatsByMonthPresenter extends BasePresenter {

    void onPreviousButtonClicked();
    void onNextButtonClicked();
    String getStartDate();
    String getEndDate();
    /**
     * The graph presenter calls this with the type code 0 to 3 and that metric's total.
     */
    void onTotalPointsChanged(int type, float totalPoints);
    void onTabSelected(int position);

    Custom getCustomization();

    interface View extends BaseView {

        void updateTabPoints(int tabIndex, String points);
        void setDateText(String date);

        void updateTabTitle(String title);

        void setTabIconSelected(int tabIndex);

        void setTabIconUnselected(int tabIndex);
    }
}
