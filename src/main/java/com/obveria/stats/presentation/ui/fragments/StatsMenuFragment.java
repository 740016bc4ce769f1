/*
 * Builds the stats screen's three pages in a child ViewPager and names their tabs. The addFrag
 * order (day, week, month) must match the tab indexes 0 to 2 used for the titles.
 */
package com.obveria.stats.presentation.ui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.obveria.stats.R;
import com.obveria.stats.presentation.ui.adapters.ViewPagerAdapter;

/**
 * The stats screen: today's totals, the week graphs and the month graphs as three pages.
 */
public class StatsMenuFragment extends Fragment {

    public static StatsMenuFragment newInstance() {
        return new StatsMenuFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_stats_menu, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ViewPager pager = view.findViewById(R.id.statsPager);
        TabLayout tabs = view.findViewById(R.id.statsTabs);
        // The child fragment manager ties the pages to this fragment, so they are saved and
        // destroyed with it.
        ViewPagerAdapter adapter = new ViewPagerAdapter(getChildFragmentManager());
        adapter.addFrag(new StatsByDay());
        adapter.addFrag(new StatsByWeekFragment());
        adapter.addFrag(new StatsByMonthFragment());
        pager.setAdapter(adapter);
        tabs.setupWithViewPager(pager);
        // Titles are set after setupWithViewPager because that call rebuilds the tabs from the
        // adapter, and ViewPagerAdapter does not override getPageTitle.
        tabs.getTabAt(0).setText(R.string.stats_day);
        tabs.getTabAt(1).setText(R.string.stats_week);
        tabs.getTabAt(2).setText(R.string.stats_month);
    }
}
