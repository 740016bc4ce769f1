/*
 * Shows the dashboard screen: a column of menu cards, a coach notification badge and a news
 * carousel that advances on its own. onCreate takes the presenter from the hosting
 * DashBoardActivity and builds a runnable that reschedules itself. onViewCreated binds the views,
 * attaches the feed adapter to the carousel and builds the menu bubble tutorial over the cards.
 * Each resume refreshes the drawer, carousel, challenges card and badge from the presenter, and
 * every card click goes to the presenter. The presenter may be null, so every use of it is
 * guarded, and onDestroy clears the carousel runnable pending on mHandler.
 */
package com.obveria.dashboard.presentation.ui.fragments;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.asksira.loopingviewpager.LoopingViewPager;
import com.lwj.widget.viewpagerindicator.ViewPagerIndicator;
import com.obveria.api.Feed;
import com.obveria.dashboard.R;
import com.obveria.dashboard.R2;
import com.obveria.dashboard.presentation.presenters.DashBoardPresenter;
import com.obveria.dashboard.presentation.ui.activities.DashBoardActivity;
import com.obveria.dashboard.presentation.ui.activities.PronokalActivity;
import com.obveria.dashboard.presentation.ui.adapter.FeedAdapter;
import com.obveria.dashboard.presentation.ui.customs.DashboardMenuBubbleTutorial;
import com.obveria.dashboard.presentation.ui.customs.DashboardMenuBubbleTutorialImp;
import com.obveria.share.IOnActivityResult;

import java.util.List;

public class DashBoardFragment extends Fragment implements IOnActivityResult {

    private static final String TAG = "DashBoardFragment";

    @BindView(R2.id.scrollView)
    ScrollView scrollView;
    @BindView(R2.id.trainingOption)
    CardView trainingCardView;
    @BindView(R2.id.trainingAtHomeOption)
    CardView trainingAtHomeCardView;
    @BindView(R2.id.myCoachOption)
    CardView myCoachCardView;
    @BindView(R2.id.statsOption)
    CardView statsCardView;
    @BindView(R2.id.socialOption)
    CardView socialCardView;
    @BindView(R2.id.challengesOption)
    CardView challengesCardView;

    @BindView(R2.id.tvNotifcationCoach)
    TextView tvNotifcationCoach;

    @BindView(R2.id.carouselView)
    LoopingViewPager carouselView;
    @BindView(R2.id.dotsView)
    ViewPagerIndicator dotsView;
    @BindView(R2.id.lnNews)
    LinearLayout lnNews;
    @BindView(R2.id.menuOptionsContainer)
    LinearLayout menuOptionsContainer;


    private Handler mHandler;
    private Runnable mRunnable;

    private FeedAdapter feedAdapter;

    private DashBoardPresenter presenter;


    private DashboardMenuBubbleTutorial dashboardMenuBubbleTutorial;

    /**
     * Posting waits until the pending layout pass is done. getHitRect gives row's bounds in its
     * parent's coordinates, and requestChildRectangleOnScreen reads them as ll's coordinates, so
     * row must be a direct child of ll. Passing false lets the ScrollView scroll smoothly instead
     * of jumping.
     */
    void scrollToRow(final ScrollView sv, final LinearLayout ll, final CardView row) {
        sv.post(() -> {
            Rect bounds = new Rect();
            row.getHitRect(bounds);
            sv.requestChildRectangleOnScreen(ll, bounds, false);
        });
    }

    /**
     * Scrolls the menu so the card matching optionId is on screen; any id not tested below leaves
     * the scroll unchanged.
     */
    public void makeDashboardMenuItemVisible(int optionId) {
        if (optionId == R.id.trainingAtHomeOption){
            scrollToRow(scrollView, menuOptionsContainer, trainingAtHomeCardView);
        }
        if (optionId == R.id.trainingOption){
            scrollToRow(scrollView, menuOptionsContainer, trainingCardView);
        }
        if (optionId == R.id.myCoachOption){
            scrollToRow(scrollView, menuOptionsContainer, myCoachCardView);
        }
        if (optionId == R.id.statsOption){
            scrollToRow(scrollView, menuOptionsContainer, statsCardView);
        }
        if (optionId == R.id.socialOption){
            scrollToRow(scrollView, menuOptionsContainer, socialCardView);
        }
    }

    public DashboardMenuBubbleTutorial getDashboardMenuBubbleTutorial() {
        return dashboardMenuBubbleTutorial;
    }

    public static DashBoardFragment newInstance() {
        return new DashBoardFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A Handler built with no argument uses the calling thread's looper, here the main thread,
        // so the carousel runnable runs on the UI thread.
        mHandler = new Handler();

        // If the host is not a DashBoardActivity, the cast throws, the exception is only printed,
        // and presenter stays null.
        try {
            presenter = ((DashBoardActivity)getActivity()).getPresenter();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Moves the carousel one page on and posts itself again after 5000 ms; for example, page 2
        // becomes page 3 five seconds later. While the carousel is hidden it skips the move but
        // still reposts, so the cycle runs until its callbacks are removed.
        mRunnable = () -> {
            if (carouselView.getVisibility() == View.VISIBLE) {
                int i = carouselView.getCurrentItem() + 1;
                carouselView.setCurrentItem(i);
            }
            mHandler.postDelayed(mRunnable, 5000);
        };
    }


    @Override
    public void onPause() {
        super.onPause();
        if (presenter != null) {
            presenter.onDashBoardFragmentPaused();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the pending carousel step so the self-reposting runnable does not outlive the
        // fragment.
        mHandler.removeCallbacks(mRunnable);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Enables the drawer and highlights the home item for either known host activity; any
        // other host is left alone.
        if (getActivity() instanceof DashBoardActivity){
            ((DashBoardActivity)getActivity()).setDrawerState(true);
            ((DashBoardActivity)getActivity()).updateMenuItemsStatus(R.id.nav_inicio);
        }else if (getActivity() instanceof PronokalActivity){
            ((PronokalActivity)getActivity()).setDrawerState(true);
            ((PronokalActivity)getActivity()).updateMenuItemsStatus(R.id.nav_inicio);
        }
        // Lets onCreateOptionsMenu be called, which hides the info action while this screen is
        // shown.
        setHasOptionsMenu(true);
        if (presenter != null) {
            presenter.onDashBoardFragmentResumed();

            // The carousel is refilled only when the filtered feed list exists and is not empty;
            // otherwise it keeps its earlier pages.
            if (presenter.getFeedRepository() != null && presenter.getFeedRepository().getFilterFeeds() != null && presenter.getFeedRepository().getFilterFeeds().size() > 0)  {
                setCarruselFeeds(presenter.getFeedRepository().getFilterFeeds());
            }

            // The challenges card is only ever made visible here, never hidden, once at least one
            // challenge exists.
            if (presenter.getChallengeRepository() != null && presenter.getChallengeRepository().getAllChallenges() != null && presenter.getChallengeRepository().getAllChallenges().size() > 0) {
                showChallengesCard();
            }

            showNotification(presenter.getHomeNotifications());

        }
    }

    /**
     * A positive count is shown on the badge, so 3 shows "3". Zero or a negative count hides the
     * badge with INVISIBLE, which keeps its layout space.
     */
    private void showNotification(int notify){
        if (notify > 0){
            tvNotifcationCoach.setText(String.valueOf(notify));
            tvNotifcationCoach.setVisibility(View.VISIBLE);
        }else {
            tvNotifcationCoach.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // The null check skips hiding when the current menu has no info action.
        if (menu.findItem(R.id.action_info) != null) {
            menu.findItem(R.id.action_info).setVisible(false);
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_dashboard, container, false);


        return root;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Views must be bound before the adapter, carousel and tutorial below use them.
        ButterKnife.bind(this, view);


        // feedAdapter is created only here, so setCarruselFeeds must not run before the view
        // exists.
        feedAdapter = new FeedAdapter(getActivity(), true);
        carouselView.setAdapter(feedAdapter);
        // The tutorial receives all six menu cards; getDashboardMenuBubbleTutorial returns null
        // until this line has run.
        dashboardMenuBubbleTutorial = new DashboardMenuBubbleTutorialImp(requireActivity(), trainingCardView, myCoachCardView, statsCardView, socialCardView, trainingAtHomeCardView, challengesCardView);
    }


    @OnClick(R2.id.trainingOption)
    public void onTrainingOptionClicked() {
        if (presenter != null) {
            presenter.onTrainingButtonClicked();
        }
    }

    @OnClick(R2.id.trainingAtHomeOption)
    public void onTrainingAtHomeOptionClicked() {
        if (presenter != null) {
            presenter.onTrainingAtHomeButtonClicked();
        }
    }

    @OnClick(R2.id.statsOption)
    public void onStatsOptionClicked() {
        if (presenter != null) {
            presenter.onStatsButtonClicked();
        }
    }

    @OnClick(R2.id.myCoachOption)
    public void onMyCoachButtonClicked() {
        if (presenter != null) {
            presenter.onMyCoachButtonClicked();
        }
    }

    @OnClick(R2.id.socialOption)
    public void onSocialOptionClicked() {
        if (presenter != null) {
            presenter.onSocialButtonClicked();
        }
    }

    @OnClick(R2.id.challengesOption)
    public void onChallengesOptionClicked() {
        if (presenter != null) {
            presenter.onChallengesOptionClicked();
        }
    }

    /**
     * Replaces the carousel pages, attaches the dots indicator again and restarts the 5000 ms
     * timer. The pending step is removed first, so repeated calls keep one runnable chain instead
     * of stacking several that would advance faster. The news section is then shown.
     */
    public void setCarruselFeeds(List<Feed> feeds) {
        feedAdapter.refresh(feeds);
        dotsView.setViewPager(carouselView, true);
        mHandler.removeCallbacks(mRunnable);
        mHandler.postDelayed(mRunnable, 5000);
        lnNews.setVisibility(View.VISIBLE);
    }

    public void showChallengesCard() {
        challengesCardView.setVisibility(View.VISIBLE);
    }

    @Override
    public boolean onActivityFragmentResult(int requestCode, int resultCode, Intent data) {
        return true;
    }
}
