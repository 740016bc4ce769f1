/*
 * Builds a tabbed screen where a view pager holds one RankingFragment page per entry of TITLES,
 * and the tab layout takes its tabs and labels from that pager. Each page is created from its
 * position alone, so the order of TITLES decides which index each RankingFragment receives and
 * which label sits above it.
 */
package com.obveria.social.presentation.ui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.obveria.social.R;

/**
 * The club ranking in three tabs: this week, this month and all time.
 */
public class RankingMenuFragment extends Fragment {

    /**
     * The length of this array sets both the page count and the offscreen limit, and its order
     * maps each position to a title, so reordering it changes the index that each page's
     * RankingFragment is given.
     */
    private static final int[] TITLES = {R.string.ranking_week, R.string.ranking_month, R.string.ranking_total};

    public static RankingMenuFragment newInstance() {
        return new RankingMenuFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_ranking_menu, container, false);
        ViewPager viewpager = view.findViewById(R.id.viewpager);
        // Keeps every other page alive: with three titles the limit is 2, so switching tabs never
        // destroys and rebuilds a page.
        viewpager.setOffscreenPageLimit(TITLES.length - 1);
        // The child fragment manager ties the page fragments to this fragment's own lifecycle
        // instead of the activity's.
        viewpager.setAdapter(new PagesAdapter(getChildFragmentManager()));
        ((TabLayout) view.findViewById(R.id.tab_layout)).setupWithViewPager(viewpager);
        return view;
    }

    private class PagesAdapter extends FragmentStatePagerAdapter {

        PagesAdapter(FragmentManager fm) {
            // Only the visible page is resumed; the pages kept offscreen stay in the started
            // state.
            super(fm, FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        }

        @Override
        public Fragment getItem(int position) {
            // Position runs from 0 to TITLES.length - 1 and is the same index used for the tab
            // title.
            return RankingFragment.newInstance(position);
        }

        @Override
        public int getCount() {
            return TITLES.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // The title string is upper-cased with the device's default locale.
            return getString(TITLES[position]).toUpperCase();
        }
    }
}
