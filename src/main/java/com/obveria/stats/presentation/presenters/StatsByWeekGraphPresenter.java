/*
 * Contract for the weekly bar chart: a date range change starts loading, and the view shows the
 * bars, hides them or reports an error; unlike the monthly contract, showGraphView takes no
 * maximum.
 */
package com.obveria.stats.presentation.presenters;

import com.github.mikephil.charting.data.BarEntry;
import com.obveria.api.Custom;
import com.obveria.share.presentation.presenters.base.BasePresenter;
import com.obveria.share.presentation.ui.BaseView;

import java.util.List;

public interface StatsByWeekGraphPresenter extends BasePresenter {

    void onDateRangeChanged(String initialDate, String endDate);

    String getThemeColor();

    Custom getCustomization();

    interface View extends BaseView {

        void showGraphView(List<BarEntry> data);

        void hideGraphView();

        void showError(String message);
    }
}
