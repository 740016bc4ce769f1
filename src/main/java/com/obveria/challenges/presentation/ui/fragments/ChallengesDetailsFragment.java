/*
 * Shows a single challenge chosen by the id stored in the arguments under "id".
 * ChallengesDetailsPresenterImpl, created once in onCreate, receives lifecycle and back-press
 * calls and answers through the View methods. showChallenge fills a two-tab pager with the about
 * and ranking pages. showProgress, hideProgress and showError drive the spinner, and goBack leaves
 * through Actions.openChallenge.
 */
package com.obveria.challenges.presentation.ui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.obveria.api.Challenge;
import com.obveria.challenges.Actions;
import com.obveria.challenges.R;
import com.obveria.challenges.interactors.impl.ChallengesRepositoryImp;
import com.obveria.challenges.presentation.presenters.ChallengesDetailsPresenter;
import com.obveria.challenges.presentation.presenters.impl.ChallengesDetailsPresenterImpl;
import com.obveria.share.IOnBackPressed;
import com.obveria.share.domain.executor.impl.ThreadExecutor;
import com.obveria.share.threading.MainThreadImpl;

/**
 * One challenge, fetched by its id: an about page and a ranking page in tabs.
 */
public class ChallengesDetailsFragment extends Fragment implements ChallengesDetailsPresenter.View, IOnBackPressed {

    private ChallengesDetailsPresenter presenter;
    private ViewPager viewpager;
    private TabLayout tabs;
    private ProgressBar progressBar;

    public static ChallengesDetailsFragment newInstance(int id) {
        ChallengesDetailsFragment fragment = new ChallengesDetailsFragment();
        Bundle args = new Bundle();
        args.putInt("id", id);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Returns null until onCreate has run.
     */
    public ChallengesDetailsPresenter getPresenter() {
        return presenter;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps an existing presenter if onCreate runs again on the same instance.
        if (presenter == null) {
            // Built with only the executors, this view and the challenge repository; unlike the
            // about page, there is no ApiService.
            presenter = new ChallengesDetailsPresenterImpl(ThreadExecutor.getInstance(), MainThreadImpl.getInstance(),
                    this, new ChallengesRepositoryImp(requireActivity()));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_challenges_menu, container, false);
        viewpager = view.findViewById(R.id.viewpager);
        tabs = view.findViewById(R.id.tab_layout);
        progressBar = view.findViewById(R.id.progressBar);
        return view;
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

    @Override
    public void onDestroy() {
        super.onDestroy();
        presenter.destroy();
    }

    @Override
    public boolean onBackPressed() {
        // Always returns true, whatever the presenter then does.
        presenter.onBackPressed();
        return true;
    }

    /**
     * Both pages read the challenge from their arguments when they are built, so each call builds
     * them anew.
     */
    @Override
    public void showChallenge(Challenge challenge) {
        // Using the child fragment manager ties the pages to this fragment's lifecycle, not to the
        // activity's.
        viewpager.setAdapter(new PagesAdapter(getChildFragmentManager(), challenge));
        // Rebuilds the tabs from the adapter's count and page titles.
        tabs.setupWithViewPager(viewpager);
    }

    @Override
    public void showError(String message) {
        // Hides the spinner here because an error ends the load.
        progressBar.setVisibility(View.GONE);
        Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void goBack() {
        // Navigation is handed to Actions with this fragment as the source.
        Actions.openChallenge(this);
    }

    @Override
    public void showProgress() {
        progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideProgress() {
        progressBar.setVisibility(View.GONE);
    }

    private class PagesAdapter extends FragmentStatePagerAdapter {
        private final Fragment[] pages;

        PagesAdapter(FragmentManager fm, Challenge challenge) {
            // With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, only the visible page is resumed, so the
            // about page's onResume and presenter.resume run only while its tab is shown.
            super(fm, FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
            // Both pages are created at once from the same challenge; position 0 is the about page
            // and 1 is the ranking page.
            pages = new Fragment[]{AboutChallengeFragment.newInstance(challenge), RankingChallengeFragment.newInstance(challenge)};
        }

        @Override
        public Fragment getItem(int position) {
            // Positions come from the pager within 0 to getCount() - 1, here 0 or 1.
            return pages[position];
        }

        @Override
        public int getCount() {
            return pages.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Titles follow the order of pages: position 0 gets the challenge tab and any other
            // position the ranking tab.
            return getString(position == 0 ? R.string.tab_challenge : R.string.tab_ranking).toUpperCase();
        }
    }
}
