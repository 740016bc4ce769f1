/*
 * Hosts a tabbed pager of challenge lists, the user's own and all available ones, driven by a
 * ChallengesMenuPresenter that it creates in onCreate and forwards resume, pause, destroy and
 * back-press events to. The presenter calls back through the View methods to toggle the progress
 * bar, deliver both lists or open the dashboard. Each showChallenges call builds a fresh pager
 * adapter over two ChallengesFragment pages that are created once and then reused. When the user's
 * own list is null or empty, that page is left out and the tabs are hidden.
 */
package com.obveria.challenges.presentation.ui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.tabs.TabLayout;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.obveria.api.Challenge;
import com.obveria.challenges.Actions;
import com.obveria.challenges.R;
import com.obveria.challenges.R2;
import com.obveria.challenges.interactors.impl.ChallengesRepositoryImp;
import com.obveria.challenges.presentation.presenters.ChallengesMenuPresenter;
import com.obveria.challenges.presentation.presenters.impl.ChallengesMenuPresenterImpl;
import com.obveria.share.IOnBackPressed;
import com.obveria.share.domain.executor.impl.ThreadExecutor;
import com.obveria.share.domain.repository.impl.ThemeRepositoryImp;
import com.obveria.share.threading.MainThreadImpl;

import java.util.ArrayList;
import java.util.List;

public class ChallengesMenuFragment extends Fragment implements ChallengesMenuPresenter.View, IOnBackPressed {
    private ChallengesSliderPagerAdapter adapter;
    private ChallengesMenuPresenter presenter;
    private ChallengesFragment myChallengesFragment;
    private ChallengesFragment allChallengesFragment;
    private FirebaseAnalytics firebaseAnalytics;

    @BindView(R2.id.viewpager)
    ViewPager viewpager;
    @BindView(R2.id.tab_layout)
    TabLayout tabs;
    @BindView(R2.id.progressBar)
    ProgressBar progressBar;

    public static ChallengesMenuFragment newInstance() {
        return new ChallengesMenuFragment();
    }

    /* **********************************************************************
     *
     *       Fragment LifeCycle
     *
     * *********************************************************************/
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Creating the presenter here, before any view exists, means onResume, onPause and
        // onDestroy always find it set; the null check keeps one presenter per fragment instance.
        createPresenterIfNecessary();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Tears the presenter down after the fragment's own teardown; it was set in onCreate, so
        // it is not null here.
        presenter.destroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        presenter.resume();
    }

    @Override
    public void onPause() {
        super.onPause();
        presenter.pause();
    }

    private void createPresenterIfNecessary() {
        if (presenter == null) {
            // The presenter receives a worker executor, the main-thread poster, this fragment as
            // its view, and repositories built over the host activity, which is attached by the
            // time onCreate runs.
            presenter = new ChallengesMenuPresenterImpl(ThreadExecutor.getInstance(),
                    MainThreadImpl.getInstance(),
                    this,
                    new ChallengesRepositoryImp(getActivity()),
                    new ThemeRepositoryImp(getActivity()));
        }

    }

    /* **********************************************************************
     *
     *       Android LifeCycle
     *
     * *********************************************************************/
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_challenges_menu, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Views are bound only here, so progressBar, tabs and viewpager stay null until the layout
        // exists; presenter callbacks that touch them must arrive after this point.
        ButterKnife.bind(this, view);
        firebaseAnalytics = FirebaseAnalytics.getInstance(requireActivity());
    }


    /* **********************************************************************
     *
     *       Presenter.View
     *
     * *********************************************************************/
    @Override
    public void showProgress() {
        progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideProgress() {
        progressBar.setVisibility(View.GONE);
    }

    @Override
    public void showError(String message) {
    }

    @Override
    public boolean onBackPressed() {
        // Returning true on every call tells the host the back press is handled and leaves the
        // navigation decision to the presenter.
        presenter.onBackPressed();
        return true;
    }

    @Override
    public void showChallenges(List<Challenge> myChallenges, List<Challenge> allChallenges) {
        // A new adapter on each call replaces the pager's previous one, so the page set is rebuilt
        // from scratch every time.
        adapter = new ChallengesSliderPagerAdapter(getChildFragmentManager());
        // Page fragments are created once and reused; on later calls a null list, or an empty "my"
        // list, leaves that page holding its previous data.
        if (myChallengesFragment == null) {
            // On the first call the page is built from whatever list arrives, null or empty
            // included.
            myChallengesFragment = ChallengesFragment.newInstance(myChallenges);
        } else {
            if (myChallenges != null && myChallenges.size() > 0) {
                myChallengesFragment.showChalleges(myChallenges);
            }
        }
        if (allChallengesFragment == null) {
            allChallengesFragment = ChallengesFragment.newInstance(allChallenges);
        } else {
            if (allChallenges != null) {
                allChallengesFragment.showChalleges(allChallenges);
            }
        }
        // Example: an empty own list and five available challenges give one page, all challenges,
        // at position 0 with the tabs hidden, so the own-challenges title that getPageTitle
        // returns for position 0 is never shown; a non-empty own list gives two pages, own first.
        if (myChallenges!=null && !myChallenges.isEmpty()){
            adapter.addFrag(myChallengesFragment);
            tabs.setVisibility(View.VISIBLE);
        }else{
            tabs.setVisibility(View.GONE);
        }
        adapter.addFrag(allChallengesFragment);
        viewpager.setAdapter(adapter);
        // setupWithViewPager reads the tab labels from the adapter's getPageTitle, so it has to
        // follow setAdapter.
        tabs.setupWithViewPager(viewpager);
        // Always opens on the first page, which is the own list when present, otherwise all
        // challenges.
        viewpager.setCurrentItem(0);
    }

    @Override
    public void goBack(){
        // Navigation to the dashboard is delegated to Actions, with this fragment as the starting
        // point.
        Actions.openDashboard(this);
    }

    /* **********************************************************************
     *
     *       Accessors
     *
     * *********************************************************************/
    public ChallengesMenuPresenter getPresenter() {
        return presenter;
    }
    /* **********************************************************************
     *
     *       Adapter
     *
     * *********************************************************************/
    class ChallengesSliderPagerAdapter extends FragmentStatePagerAdapter {
        /**
         * Pages are shown in the order addFrag adds them; getItem and getCount read this list
         * directly.
         */
        private final List<Fragment> mFragmentList = new ArrayList<>();

        public ChallengesSliderPagerAdapter(FragmentManager fm) {
            // With this behaviour, only the page currently shown reaches the resumed state, and
            // the other page stays started.
            super(fm, FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        }

        @Override
        public Fragment getItem(int position) {
            return mFragmentList.get(position);
        }

        @Override
        public int getCount() {
            return mFragmentList.size();
        }

        public void addFrag(Fragment fragment) {
            mFragmentList.add(fragment);
        }

        public void clearFragments() {
            mFragmentList.clear();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Titles depend only on position: 0 is the own list, 1 the available list, and any
            // other position falls back to the own title.
            switch (position) {
                case 0:
                    return getString(R.string.tab_my_challenges).toUpperCase();
                case 1:
                    return getString(R.string.tab_availables_challeges).toUpperCase();
                default:
                    return getString(R.string.tab_my_challenges).toUpperCase();
            }
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the pager treat every page as changed whenever the data set
            // changes, so pages are recreated rather than kept in place.
            return POSITION_NONE;
        }
    }
}
