/*
 * Draws one week's bar chart for the measure chosen by its type argument. getInstance stores the
 * type in the arguments and onCreate reads it back. onViewCreated binds the views and creates the
 * presenter, which then drives the view through showProgress, hideProgress, showError,
 * hideGraphView and showGraphView. showGraphView colors the chart from the customization and the
 * theme text color and labels seven slots Monday first, using the short weekday names of the
 * device locale.
 */
package com.obveria.stats.presentation.ui.fragments;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.formatter.IndexAxisValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.google.android.material.snackbar.Snackbar;
import com.obveria.api.ApiService;
import com.obveria.authentication.Authentication;
import com.obveria.share.domain.executor.impl.ThreadExecutor;
import com.obveria.share.domain.repository.impl.LanguageRepositoryImp;
import com.obveria.share.domain.repository.impl.ThemeRepositoryImp;
import com.obveria.share.threading.MainThreadImpl;
import com.obveria.stats.R;
import com.obveria.stats.presentation.presenters.StatsByWeekGraphPresenter;
import com.obveria.stats.presentation.presenters.impl.StatsByWeekGraphPresenterImp;

import java.text.DateFormatSymbols;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

/**
 * One weekly bar chart, Monday to Sunday; the type (a StatsByMonthFragment tab constant) picks
 * the measure.
 */
public class StatsByWeekGraphFragment extends Fragment implements StatsByWeekGraphPresenter.View {

    /**
     * Bundle key for the type. Keeping the type in the arguments rather than only in a field lets
     * it survive when the system recreates the fragment.
     */
    private static final String TAB_TYPE_ARG = "type";

    /**
     * One of StatsByMonthFragment's tab constants, as passed by StatsByWeekFragment.
     */
    private int type;
    private View mainContainer;
    private View progressBar;
    private BarChart barChart;
    private StatsByWeekGraphPresenter presenter;

    public static StatsByWeekGraphFragment getInstance(int type) {
        StatsByWeekGraphFragment fragment = new StatsByWeekGraphFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(TAB_TYPE_ARG, type);
        fragment.setArguments(bundle);
        return fragment;
    }

    public StatsByWeekGraphPresenter getPresenter() {
        return presenter;
    }

    public int getType() {
        return type;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needs the arguments set by getInstance, the only place in these files that sets them.
        type = getArguments().getInt(TAB_TYPE_ARG);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_stats_item, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mainContainer = view.findViewById(R.id.mainContainer);
        progressBar = view.findViewById(R.id.progressBar);
        barChart = view.findViewById(R.id.barChart);
        // When the pager destroys and recreates this fragment's view, the views above are bound
        // again but the existing presenter is kept. onResume runs after onViewCreated, so
        // presenter is set before resume is called.
        if (presenter == null) {
            presenter = new StatsByWeekGraphPresenterImp(ThreadExecutor.getInstance(), MainThreadImpl.getInstance(),
                    new ApiService(new Authentication(getActivity())), this,
                    new ThemeRepositoryImp(getActivity()), new LanguageRepositoryImp(getActivity()));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        presenter.resume();
    }

    @Override
    public void showProgress() {
        progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideProgress() {
        progressBar.setVisibility(View.GONE);
    }

    @Override
    public void hideGraphView() {
        barChart.setVisibility(View.GONE);
    }

    @Override
    public void showError(String message) {
        Snackbar.make(mainContainer, message, Snackbar.LENGTH_SHORT).show();
    }

    @Override
    public void showGraphView(List<BarEntry> barEntries) {
        // The label is empty because the legend is turned off below.
        BarDataSet barDataSet = new BarDataSet(barEntries, "");
        barDataSet.setColor(presenter.getCustomization() != null && presenter.getCustomization().getColor() != null
                ? Color.parseColor(presenter.getCustomization().getColor()) : ContextCompat.getColor(requireContext(), R.color.colorApp));
        // No value text is drawn above the bars; only the axes show numbers.
        barDataSet.setDrawValues(false);
        ArrayList<IBarDataSet> dataSets = new ArrayList<>();
        dataSets.add(barDataSet);

        // getShortWeekdays is indexed by Calendar constants, with index 0 unused and SUNDAY equal
        // to 1. The labels are picked by constant and reordered to start on Monday, so bar x
        // values 0 to 6 map to Monday through Sunday.
        String[] weekdays = DateFormatSymbols.getInstance().getShortWeekdays();
        List<String> labels = new ArrayList<>();
        Collections.addAll(labels, weekdays[Calendar.MONDAY], weekdays[Calendar.TUESDAY], weekdays[Calendar.WEDNESDAY],
                weekdays[Calendar.THURSDAY], weekdays[Calendar.FRIDAY], weekdays[Calendar.SATURDAY], weekdays[Calendar.SUNDAY]);

        // getThemeColor must return a string Color.parseColor accepts.
        int textColor = Color.parseColor(presenter.getThemeColor());
        barChart.getLegend().setEnabled(false);
        barChart.getDescription().setEnabled(false);
        barChart.getAxisRight().setEnabled(false);
        barChart.getAxisLeft().setDrawGridLines(false);
        barChart.getAxisLeft().setTextColor(textColor);
        // Starting the left axis at 0 keeps bar heights proportional to their values even when all
        // values are large.
        barChart.getAxisLeft().setAxisMinimum(0);
        // With touch off the chart cannot be zoomed, dragged or highlighted.
        barChart.setTouchEnabled(false);
        XAxis axis = barChart.getXAxis();
        axis.setDrawGridLines(false);
        axis.setTextColor(textColor);
        axis.setPosition(XAxis.XAxisPosition.BOTTOM);
        // A granularity of 1 keeps axis labels on whole indexes, so each label sits under one bar.
        axis.setGranularity(1f);
        axis.setValueFormatter(new IndexAxisValueFormatter(labels));
        barChart.setData(new BarData(dataSets));
        // Called after setData so the x range is fitted to the new data, with half a bar width of
        // padding on each side.
        barChart.setFitBars(true);
        // Shown last, which undoes an earlier hideGraphView.
        barChart.setVisibility(View.VISIBLE);
    }
}
