/*
 * Hosts the week page. It builds four graph tabs in a child ViewPager, wires the previous and next
 * buttons and tab selection to a StatsByWeekPresenter, and exposes the four graph fragments
 * through getters. The presenter calls back through setDateText, updateTabTitle, updateTabPoints
 * and the two tab icon methods to label the header and tint tabs. Order matters in onViewCreated:
 * the tabs are linked to the pager before their custom views are set, and tab 0 is reported
 * explicitly after the listener is added.
 */
package com.obveria.stats.presentation.ui.fragments;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.obveria.share.Utils;
import com.obveria.share.domain.executor.impl.ThreadExecutor;
import com.obveria.share.domain.repository.impl.ThemeRepositoryImp;
import com.obveria.share.threading.MainThreadImpl;
import com.obveria.stats.R;
import com.obveria.stats.presentation.presenters.StatsByWeekPresenter;
import com.obveria.stats.presentation.presenters.impl.StatsByWeekPresenterImpl;
import com.obveria.stats.presentation.ui.adapters.ViewPagerAdapter;

/**
 * The week page: four weekly graph tabs (kcal, steps, km, min) with previous and next week
 * buttons, as the month page does for months.
 */
public class StatsByWeekFragment extends Fragment implements StatsByWeekPresenter.View {

    /**
     * onViewCreated turns each entry into an HTML hexadecimal character reference. Index i is the
     * icon for tab i, so this order must match the order in which the graph tabs are added.
     */
    private static final String[] TAB_ICONS = {"e921", "e922", "e90f", "e920"};

    private TabLayout tabs;
    private TextView tvTitle;
    private TextView currentWeek;

    private StatsByWeekGraphFragment kcalsGraphTab;
    private StatsByWeekGraphFragment stepsGraphTab;
    private StatsByWeekGraphFragment distanceGraphTab;
    private StatsByWeekGraphFragment timeGraphTab;

    private StatsByWeekPresenter presenter;

    public StatsByWeekPresenter getPresenter() {
        return presenter;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The null check keeps an existing presenter if onCreate runs again on the same instance.
        if (presenter == null) {
            presenter = new StatsByWeekPresenterImpl(ThreadExecutor.getInstance(), MainThreadImpl.getInstance(), this,
                    new ThemeRepositoryImp(getActivity()));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_stats_template, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        tabs = view.findViewById(R.id.tabs);
        tvTitle = view.findViewById(R.id.title);
        currentWeek = view.findViewById(R.id.current);
        ViewPager viewpager = view.findViewById(R.id.viewpager);
        view.findViewById(R.id.previousBtn).setOnClickListener(v -> presenter.onPreviousButtonClicked());
        view.findViewById(R.id.nextBtn).setOnClickListener(v -> presenter.onNextButtonClicked());

        // The week graphs take their type values from StatsByMonthFragment's tab constants, so
        // both pages share one numbering.
        kcalsGraphTab = StatsByWeekGraphFragment.getInstance(StatsByMonthFragment.KCALS_TAB);
        stepsGraphTab = StatsByWeekGraphFragment.getInstance(StatsByMonthFragment.STEPS_TAB);
        distanceGraphTab = StatsByWeekGraphFragment.getInstance(StatsByMonthFragment.DISTANCE_TAB);
        timeGraphTab = StatsByWeekGraphFragment.getInstance(StatsByMonthFragment.MIN_TAB);

        ViewPagerAdapter adapter = new ViewPagerAdapter(getChildFragmentManager());
        adapter.addFrag(kcalsGraphTab);
        adapter.addFrag(stepsGraphTab);
        adapter.addFrag(distanceGraphTab);
        adapter.addFrag(timeGraphTab);
        // A limit of 3 with four pages keeps every tab's fragment in memory, so switching tabs
        // does not recreate a graph.
        viewpager.setOffscreenPageLimit(3);
        viewpager.setAdapter(adapter);
        // setupWithViewPager rebuilds the tabs from the adapter, which is why the custom views are
        // set after this line and not before.
        tabs.setupWithViewPager(viewpager);
        tabs.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Only the position is passed on. Swiping the pager also selects a tab, so swipes
                // reach here too.
                presenter.onTabSelected(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        for (int i = 0; i < TAB_ICONS.length; i++) {
            // Inflated without a parent because the tab takes the view as its custom view.
            View tabView = getLayoutInflater().inflate(R.layout.item_tab_stats, null, false);
            ((TextView) tabView.findViewById(R.id.tabItemImg)).setText(Utils.fromHtml("&#x" + TAB_ICONS[i]));
            // getTabAt(i) finds a tab for each i because the adapter holds four pages, one per
            // icon.
            tabs.getTabAt(i).setCustomView(tabView);
        }
        // Tab 0 was selected inside setupWithViewPager, before the listener existed, so the
        // presenter is told about it here.
        presenter.onTabSelected(0);
    }

    @Override
    public void onResume() {
        super.onResume();
        // With the parent pager's resume-only-current behavior, this runs each time the week page
        // is the one shown.
        presenter.resume();
    }

    @Override
    public void setDateText(String date) {
        currentWeek.setText(date);
    }

    @Override
    public void updateTabTitle(String title) {
        tvTitle.setText(title);
    }

    @Override
    public void updateTabPoints(int idx, String points) {
        // An index outside the four tabs gives a null tab and is ignored, as is a tab without the
        // custom view.
        TabLayout.Tab tab = tabs.getTabAt(idx);
        if (tab != null && tab.getCustomView() != null) {
            ((TextView) tab.getCustomView().findViewById(R.id.tvPoints)).setText(points);
        }
    }

    @Override
    public void setTabIconSelected(int idx) {
        // Uses the customization color when both the customization and its color are present, and
        // the app color otherwise. The color string must be in a form Color.parseColor accepts,
        // such as "#RRGGBB".
        setTabColor(idx, presenter.getCustomization() != null && presenter.getCustomization().getColor() != null
                ? Color.parseColor(presenter.getCustomization().getColor()) : ContextCompat.getColor(getContext(), R.color.colorApp));
    }

    @Override
    public void setTabIconUnselected(int idx) {
        setTabColor(idx, ContextCompat.getColor(getContext(), android.R.color.darker_gray));
    }

    /**
     * Tints both the icon text and the points text of one tab, with the same null checks as
     * updateTabPoints.
     */
    private void setTabColor(int idx, int color) {
        TabLayout.Tab tab = tabs.getTabAt(idx);
        if (tab != null && tab.getCustomView() != null) {
            ((TextView) tab.getCustomView().findViewById(R.id.tabItemImg)).setTextColor(color);
            ((TextView) tab.getCustomView().findViewById(R.id.tvPoints)).setTextColor(color);
        }
    }

    /**
     * The page draws no progress indicator; each graph fragment shows its own through its own
     * showProgress.
     */
    @Override
    public void showProgress() {
    }

    @Override
    public void hideProgress() {
    }

    /**
     * Returns null until onViewCreated has created the tabs; the same holds for the other three
     * getters.
     */
    public StatsByWeekGraphFragment getKcalsGraphTab() {
        return kcalsGraphTab;
    }

    public StatsByWeekGraphFragment getStepsGraphTab() {
        return stepsGraphTab;
    }

    public StatsByWeekGraphFragment getDistanceGraphTab() {
        return distanceGraphTab;
    }

    public StatsByWeekGraphFragment getTimeGraphTab() {
        return timeGraphTab;
    }
}
