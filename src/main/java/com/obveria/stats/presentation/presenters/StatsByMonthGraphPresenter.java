/*
 * Contract for the monthly bar chart: a date range change starts loading, and the view shows the
 * bars, hides them or reports an error.
 */
package com.obveria.stats.presentation.presenters;

import com.github.mikephil.charting.data.BarEntry;
import com.obveria.api.Custom;
import com.obveria.share.presentation.presenters.base.BasePresenter;
import com.obveria.share.presentation.ui.BaseView;

import java.util.List;

public interface StatsByMonthGraphPresenter extends BasePresenter {

    void onDateRangeChanged(String initialDate, String endDate);

    String getThemeColor();

    Custom getCustomization();

    interface View extends BaseView {

        /**
         * maxValue receives the month's day count from the implementation below.
         */
        void showGraphView(List<BarEntry> data, int maxValue);

        void hideGraphView();

        void showError(String message);
    }
}
