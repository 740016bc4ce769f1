/*
 * Hosts the monthly statistics screen: a ViewPager of four StatsByMonthGraphFragment pages (kcal,
 * steps, distance, minutes) under a TabLayout, plus a title, a month label and previous and next
 * buttons. User actions go to the presenter: a tab selection by position, and month changes by
 * button. The presenter answers through setDateText, updateTabTitle, updateTabPoints and
 * setTabIconSelected or setTabIconUnselected. The presenter is created in onCreate, before
 * onViewCreated needs it. View bindings are released in onDestroyView, and the tab fragments are
 * rebuilt each time the view is created.
 */
package com.obveria.stats.presentation.ui.fragments;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.google.android.material.tabs.TabLayout;
import com.obveria.api.ApiService;
import com.obveria.authentication.Authentication;
import com.obveria.share.Utils;
import com.obveria.share.domain.executor.impl.ThreadExecutor;
import com.obveria.share.domain.repository.impl.ThemeRepositoryImp;
import com.obveria.share.presentation.ui.custom.CustomTextView;
import com.obveria.share.threading.MainThreadImpl;
import com.obveria.stats.R;
import com.obveria.stats.R2;
import com.obveria.stats.presentation.presenters.StatsByMonthPresenter;
import com.obveria.stats.presentation.presenters.impl.StatsByMonthPresenterImpl;
import com.obveria.stats.presentation.ui.adapters.ViewPagerAdapter;

import java.util.Objects;

public class StatsByMonthFragment extends Fragment implements StatsByMonthPresenter.View {

    /**
     * Each constant is both the type argument handed to a graph fragment and that page's tab
     * index, so it must stay in step with the order of the addFrag calls below.
     */
    public static final int KCALS_TAB = 0;
    public static final int STEPS_TAB = 1;
    public static final int DISTANCE_TAB = 2;
    public static final int MIN_TAB = 3;

    @BindView(R2.id.tabs)
    TabLayout tabs;

    @BindView(R2.id.title)
    TextView tvTitle;
    @BindView(R2.id.previousBtn)
    CustomTextView monthLastButton;
    @BindView(R2.id.nextBtn)
    CustomTextView monthNextButton;
    @BindView(R2.id.viewpager)
    ViewPager viewpager;
    @BindView(R2.id.current)
    TextView currentMonth;

    /**
     * Replaced on every onViewCreated and returned by the getters at the end; they are null until
     * the view has first been created.
     */
    private StatsByMonthGraphFragment kcalsGraphTab;
    private StatsByMonthGraphFragment stepsGraphTab;
    private StatsByMonthGraphFragment distanceGraphTab;
    private StatsByMonthGraphFragment timeGraphTab;

    private StatsByMonthPresenter presenter;

    /**
     * Holds the binding from onViewCreated so onDestroyView can clear the view fields and click
     * listeners.
     */
    private Unbinder unbinder;

    public StatsByMonthPresenter getPresenter() {
        return presenter;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        createPresenterIfNecessary();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        return inflater.inflate(R.layout.fragment_stats_template, container, false);
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding must come first: tabs, viewpager and the click handlers are all used below.
        unbinder = ButterKnife.bind(this, view);
        // Set adapter for ViewPager
        kcalsGraphTab = StatsByMonthGraphFragment.getInstance((KCALS_TAB));
        stepsGraphTab = StatsByMonthGraphFragment.getInstance((STEPS_TAB));
        distanceGraphTab = StatsByMonthGraphFragment.getInstance((DISTANCE_TAB));
        timeGraphTab = StatsByMonthGraphFragment.getInstance((MIN_TAB));

        // Pages are shown in the order added, so page 0 is kcal, 1 steps, 2 distance and 3
        // minutes, matching the tab constants.
        ViewPagerAdapter adapter = new ViewPagerAdapter(getChildFragmentManager());
        adapter.addFrag(kcalsGraphTab);
        adapter.addFrag(stepsGraphTab);
        adapter.addFrag(distanceGraphTab);
        adapter.addFrag(timeGraphTab);

        // A limit of 3 on each side of the current page keeps all four graph fragments alive, so
        // switching tabs does not rebuild their views.
        viewpager.setOffscreenPageLimit(3);
        viewpager.setAdapter(adapter);
        // Creates one tab per adapter page; setupTabIcons needs these tabs to exist, or its
        // requireNonNull checks throw.
        tabs.setupWithViewPager(viewpager);

        // Only new selections reach the presenter, as a position from 0 to 3; reselecting the
        // current tab does nothing.
        tabs.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                presenter.onTabSelected(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });

        // Gives each tab the custom view that updateTabPoints and setTabIconSelected or
        // setTabIconUnselected later look into, so it must run before the presenter calls any of
        // them.
        setupTabIcons();
        setDivider();

        // The listener was added after the first tab was already selected and is not called for
        // it, so the presenter is told about the starting tab directly.
        presenter.onTabSelected(0);

    }


    private void createPresenterIfNecessary(){
        if(this.presenter == null){
            presenter = new StatsByMonthPresenterImpl(
                    ThreadExecutor.getInstance(),
                    MainThreadImpl.getInstance(),
                    new ApiService(new Authentication(getActivity())),
                    this,
                    new ThemeRepositoryImp(getActivity()));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        presenter.resume();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // unbind throws IllegalStateException if called twice, so the reference is cleared after
        // use and the call is skipped when no binding exists.
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }

    @OnClick(R2.id.previousBtn)
    public void onPreviousButtonClicked() {
        presenter.onPreviousButtonClicked();
    }

    @OnClick(R2.id.nextBtn)
    public void onNextButtonClicked() {
        presenter.onNextButtonClicked();
    }

    @Override
    public void setDateText(String date) {
        currentMonth.setText(date);
    }

    @Override
    public void updateTabTitle(String title) {
        tvTitle.setText(title);
    }

    @Override
    public void updateTabPoints(int idx, String points) {
        // An out-of-range idx or a tab without its custom view is skipped silently.
        TabLayout.Tab tab = tabs.getTabAt(idx);
        if (tab != null && tab.getCustomView() != null)
            ((TextView) tab.getCustomView().findViewById(R.id.tvPoints)).setText(points);
    }

    @Override
    public void showProgress() {

    }

    @Override
    public void hideProgress() {

    }

    @Override
    public void setTabIconSelected(int idx) {
        // No null checks here: idx must name an existing tab, and setupTabIcons must already have
        // run.
        View view = tabs.getTabAt(idx).getCustomView();
        ((CustomTextView) view.findViewById(R.id.tabItemImg)).setTextColor(presenter.getCustomization() != null && presenter.getCustomization().getColor() != null
                ? Color.parseColor(presenter.getCustomization().getColor()) : ContextCompat.getColor(getContext(),R.color.colorApp));
        ((TextView) view.findViewById(R.id.tvPoints)).setTextColor(presenter.getCustomization() != null && presenter.getCustomization().getColor() != null
                ? Color.parseColor(presenter.getCustomization().getColor()) : ContextCompat.getColor(getContext(),R.color.colorApp));
    }


    @Override
    public void setTabIconUnselected(int idx) {
        // Both the icon and the points text go back to the system dark gray when a tab loses
        // selection.
        View view = tabs.getTabAt(idx).getCustomView();
        ((CustomTextView) view.findViewById(R.id.tabItemImg)).setTextColor(getResources().getColor(android.R.color.darker_gray));
        ((TextView) view.findViewById(R.id.tvPoints)).setTextColor(getResources().getColor(android.R.color.darker_gray));
    }

    /**
     * SetUp tabs icons.
     */
    private void setupTabIcons() {
        // Fails fast with a NullPointerException if a tab does not exist, which happens when this
        // runs before setupWithViewPager.
        Objects.requireNonNull(tabs.getTabAt(KCALS_TAB)).setCustomView(setIndicator("e921"));
        Objects.requireNonNull(tabs.getTabAt(STEPS_TAB)).setCustomView(setIndicator("e922"));
        Objects.requireNonNull(tabs.getTabAt(DISTANCE_TAB)).setCustomView(setIndicator("e90f"));
        Objects.requireNonNull(tabs.getTabAt(MIN_TAB)).setCustomView(setIndicator("e920"));
    }

    /**
     * Set custom indicator.
     * @param icon icon
     * @return view
     */
    private View setIndicator(String icon) {
        // Each call inflates a fresh item_tab_stats view, so every tab owns its own icon and
        // points views.
        View v = getLayoutInflater().inflate(R.layout.item_tab_stats, null, false);
        CustomTextView monthItemImg = v.findViewById(R.id.tabItemImg);
        // The hex code becomes an HTML numeric character reference, which fromHtml turns into the
        // single character the CustomTextView draws.
        monthItemImg.setText(Utils.fromHtml("&#x" + icon));
        return v;
    }

    /**
     * Set divider of indicators.
     */
    private void setDivider() {
        // The tab strip is taken to be the TabLayout's first child; if it is not a LinearLayout,
        // no divider is added.
        View root = tabs.getChildAt(0);
        if (root instanceof LinearLayout) {
            ((LinearLayout) root).setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
            // A 2×1 gray drawable drawn between tabs only (SHOW_DIVIDER_MIDDLE), inset by 10 px at
            // the top and bottom.
            GradientDrawable drawable = new GradientDrawable();
            drawable.setColor(getResources().getColor(android.R.color.darker_gray));
            drawable.setSize(2, 1);
            ((LinearLayout) root).setDividerPadding(10);
            ((LinearLayout) root).setDividerDrawable(drawable);
        }
    }

    public StatsByMonthGraphFragment getKcalsGraphTab() {
        return kcalsGraphTab;
    }

    public StatsByMonthGraphFragment getStepsGraphTab() {
        return stepsGraphTab;
    }

    public StatsByMonthGraphFragment getDistanceGraphTab() {
        return distanceGraphTab;
    }

    public StatsByMonthGraphFragment getTimeGraphTab() {
        return timeGraphTab;
    }
}
