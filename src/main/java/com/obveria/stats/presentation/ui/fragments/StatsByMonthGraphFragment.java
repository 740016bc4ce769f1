/*
 * Draws one metric's month as a bar chart on one tab page. getInstance stores the metric type in
 * the fragment arguments, and onCreate reads it back. The presenter is built in onViewCreated
 * after binding and started in onResume. It then calls showGraphView with bar entries and the
 * month's day count, or hideGraphView, showError, showProgress and hideProgress. The attached
 * Context is kept between onAttach and onDetach and decides whether the bar colour can be
 * resolved.
 */
package com.obveria.stats.presentation.ui.fragments;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.formatter.IndexAxisValueFormatter;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.google.android.material.snackbar.Snackbar;
import com.obveria.api.ApiService;
import com.obveria.authentication.Authentication;
import com.obveria.share.domain.executor.impl.ThreadExecutor;
import com.obveria.share.domain.repository.impl.LanguageRepositoryImp;
import com.obveria.share.domain.repository.impl.ThemeRepositoryImp;
import com.obveria.share.threading.MainThreadImpl;
import com.obveria.stats.R;
import com.obveria.stats.presentation.presenters.StatsByMonthGraphPresenter;
import com.obveria.stats.presentation.presenters.impl.StatsByMonthGraphPresenterImpl;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class StatsByMonthGraphFragment extends Fragment implements StatsByMonthGraphPresenter.View {

    private static final String TAB_TYPE_ARG = "type";

    private static final String TAG = "StatsByMonthGraphFragment";

    /**
     * Read from the arguments in onCreate; it holds 0 before then.
     */
    private int type;

    private Context context;

    @BindView(2740)
    RelativeLayout mainContainer;
    @BindView(2864)
    ProgressBar progressBar;
    @BindView(2441)
    BarChart barChart;

    private StatsByMonthGraphPresenter presenter;

    public StatsByMonthGraphPresenter getPresenter() {
        return presenter;
    }

    /**
     * Putting the type in the arguments Bundle lets the framework restore it when it recreates the
     * fragment, which a constructor parameter would not.
     */
    public static StatsByMonthGraphFragment getInstance(int type) {
        StatsByMonthGraphFragment fragment = new StatsByMonthGraphFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(TAB_TYPE_ARG, type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments is set only when the fragment was made through getInstance.
        type = getArguments().getInt(TAB_TYPE_ARG);
    }

    public int getType() {
        return type;
    }

    @Override
    public void onResume() {
        super.onResume();
        // onViewCreated runs before onResume, so the presenter exists by now.
        presenter.resume();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Stays non-null only while attached; showGraphView checks it before resolving colours.
        this.context = context;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        this.context = null;
    }

    private void createPresenterIfNecessary(){
        if(this.presenter == null){
            presenter = new StatsByMonthGraphPresenterImpl(
                    ThreadExecutor.getInstance(),
                    MainThreadImpl.getInstance(),
                    new ApiService(new Authentication(getActivity())),
                    this,
                    new ThemeRepositoryImp(getActivity()),
                    new LanguageRepositoryImp(getActivity()));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_stats_item, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);
        // Built after binding so the presenter never calls back into unbound views; later view
        // recreations reuse the same presenter.
        createPresenterIfNecessary();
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
        // The snackbar is anchored to the page's main container, so it appears over this graph
        // page.
        Snackbar.make(mainContainer, message, Snackbar.LENGTH_SHORT).show();
    }

    @Override
    public void showGraphView(List<BarEntry> barEntries, int daysCount) {
        // The label "datos" never shows because the legend is disabled below.
        BarDataSet barDataSet = new BarDataSet(barEntries, "datos");
        // When detached, the bars keep the chart library's default colour instead of the
        // customization or app colour.
        if (context != null) {
            barDataSet.setColor(presenter.getCustomization() != null && presenter.getCustomization().getColor() != null
                    ? Color.parseColor(presenter.getCustomization().getColor()) : ContextCompat.getColor(getContext(),R.color.colorApp));
        }
        // With values not drawn, the text size here and the text colour and formatter set below
        // only take effect if value drawing is turned on.
        barDataSet.setDrawValues(false); // valores
        barDataSet.setValueTextSize(13f); // tamaño de texto
        barDataSet.setBarBorderWidth(0);

        ArrayList<IBarDataSet> dataSets = new ArrayList<>();
        dataSets.add(barDataSet);

        final List<String> xAxisValues = new ArrayList<>();
        // One label per day, "1" to "daysCount"; IndexAxisValueFormatter uses x as a list index,
        // so an entry at x = 0 is labelled "1" and a 30-day month's entries run from x = 0 to 29.
        for (int i = 1; i <= daysCount; i++) {
            xAxisValues.add(i + "");
        }

        BarData data = new BarData(dataSets);
        data.setValueTextColor(Color.parseColor(presenter.getThemeColor()));
        data.setValueFormatter(new ValueFormatter() {
            private DecimalFormat mFormat = new DecimalFormat("###,###,##0");

            @Override
            public String getFormattedValue(float value) {
                // The int cast truncates, so any value below 1 (such as 0.6) gets an empty label,
                // while 1234.7 becomes "1,235".
                if ((int) value > 0) {
                    return mFormat.format(value);
                } else {
                    return "";
                }
            }
        });

        // barChart is null when binding has not run, and then the chart is left untouched.
        if (barChart != null) {
            barChart.setDescription(new Description());
            barChart.getAxisLeft().setDrawGridLines(false); // eje Y sin líneas divisoras
            barChart.getXAxis().setDrawGridLines(false);    // eje X sin líneas divisoras
            barChart.getAxisRight().setDrawGridLines(true); // eje Y derecha con líneas divisoras
            barChart.getLegend().setEnabled(false);

            barChart.getAxisRight().setEnabled(false);
            barChart.getXAxis().setTextColor(Color.parseColor(presenter.getThemeColor()));
            barChart.getAxisLeft().setTextColor(Color.parseColor(presenter.getThemeColor()));
            // With touch disabled the chart cannot be zoomed, dragged or highlighted.
            barChart.setTouchEnabled(false);
            barChart.getDescription().setEnabled(false);

            // Granularity 1 with a minimum of 0 means the left axis starts at zero and never shows
            // fractional ticks.
            barChart.getAxisLeft().setGranularity(1f);
            barChart.getAxisLeft().setGranularityEnabled(true);
            barChart.getAxisLeft().setAxisMinimum(0);
            XAxis axis = barChart.getXAxis();
            axis.setPosition(XAxis.XAxisPosition.BOTTOM);

            IndexAxisValueFormatter formatter = new IndexAxisValueFormatter(xAxisValues);
            axis.setGranularity(1f); // intervalos mínimos de 1 en 1 (0, 1, 2...)
            axis.setValueFormatter(formatter);
            barChart.setData(data);
            // Pads the x range by half a bar width so the first and last bars are not cut off.
            barChart.setFitBars(true); // make the x-axis fit exactly all bars
            barChart.animateXY(500, 500); // animación

            // Makes the chart visible again after an earlier hideGraphView.
            barChart.setVisibility(View.VISIBLE);
        }
    }
}
