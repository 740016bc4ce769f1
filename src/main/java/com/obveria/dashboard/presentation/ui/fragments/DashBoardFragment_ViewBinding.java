/*
 * Connects a DashBoardFragment's twelve view fields to views found under the fragment's root, and
 * sends clicks on its six menu cards to the fragment's handler methods. Only the two-argument
 * constructor exists, so the caller must pass the root view; ButterKnife.bind(this, view) in
 * onViewCreated supplies it. Each card is looked up once, cast to CardView for its field, and kept
 * in this object so its listener can be removed later. unbind nulls all twelve fragment fields,
 * clears the six listeners and drops its own references, and throws IllegalStateException if
 * called twice.
 */
package com.obveria.dashboard.presentation.ui.fragments;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.asksira.loopingviewpager.LoopingViewPager;
import com.lwj.widget.viewpagerindicator.ViewPagerIndicator;
import com.obveria.dashboard.R;

public class DashBoardFragment_ViewBinding implements Unbinder {
  private DashBoardFragment target;

  /**
   * These card views are kept here only so unbind can detach their click listeners.
   */
  private View trainingOptionView;

  private View trainingAtHomeOptionView;

  private View myCoachOptionView;

  private View statsOptionView;

  private View socialOptionView;

  private View challengesOptionView;

  @UiThread
  public DashBoardFragment_ViewBinding(final DashBoardFragment target, View source) {
    this.target = target;

    View view;
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", ScrollView.class);
    // Throws IllegalStateException quoting this description if the layout has no trainingOption
    // view; castView throws the same way if the view is not a CardView.
    view = Utils.findRequiredView(source, R.id.trainingOption, "field 'trainingCardView' and method 'onTrainingOptionClicked'");
    target.trainingCardView = Utils.castView(view, R.id.trainingOption, "field 'trainingCardView'", CardView.class);
    trainingOptionView = view;
    // Clicks pass through Butter Knife's debouncing listener, which filters rapid repeated clicks
    // before calling the fragment.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTrainingOptionClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.trainingAtHomeOption, "field 'trainingAtHomeCardView' and method 'onTrainingAtHomeOptionClicked'");
    target.trainingAtHomeCardView = Utils.castView(view, R.id.trainingAtHomeOption, "field 'trainingAtHomeCardView'", CardView.class);
    trainingAtHomeOptionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTrainingAtHomeOptionClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.myCoachOption, "field 'myCoachCardView' and method 'onMyCoachButtonClicked'");
    target.myCoachCardView = Utils.castView(view, R.id.myCoachOption, "field 'myCoachCardView'", CardView.class);
    myCoachOptionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMyCoachButtonClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.statsOption, "field 'statsCardView' and method 'onStatsOptionClicked'");
    target.statsCardView = Utils.castView(view, R.id.statsOption, "field 'statsCardView'", CardView.class);
    statsOptionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onStatsOptionClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.socialOption, "field 'socialCardView' and method 'onSocialOptionClicked'");
    target.socialCardView = Utils.castView(view, R.id.socialOption, "field 'socialCardView'", CardView.class);
    socialOptionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSocialOptionClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.challengesOption, "field 'challengesCardView' and method 'onChallengesOptionClicked'");
    target.challengesCardView = Utils.castView(view, R.id.challengesOption, "field 'challengesCardView'", CardView.class);
    challengesOptionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onChallengesOptionClicked();
      }
    });
    // These five views have no click handler, so they are stored only in the fragment's fields.
    target.tvNotifcationCoach = Utils.findRequiredViewAsType(source, R.id.tvNotifcationCoach, "field 'tvNotifcationCoach'", TextView.class);
    target.carouselView = Utils.findRequiredViewAsType(source, R.id.carouselView, "field 'carouselView'", LoopingViewPager.class);
    target.dotsView = Utils.findRequiredViewAsType(source, R.id.dotsView, "field 'dotsView'", ViewPagerIndicator.class);
    target.lnNews = Utils.findRequiredViewAsType(source, R.id.lnNews, "field 'lnNews'", LinearLayout.class);
    target.menuOptionsContainer = Utils.findRequiredViewAsType(source, R.id.menuOptionsContainer, "field 'menuOptionsContainer'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    DashBoardFragment target = this.target;
    // A null target means the bindings were already cleared; target is nulled before anything
    // else, so a second call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Drops the fragment's references to the old view hierarchy; fragment code that reads these
    // fields afterwards gets null.
    target.scrollView = null;
    target.trainingCardView = null;
    target.trainingAtHomeCardView = null;
    target.myCoachCardView = null;
    target.statsCardView = null;
    target.socialCardView = null;
    target.challengesCardView = null;
    target.tvNotifcationCoach = null;
    target.carouselView = null;
    target.dotsView = null;
    target.lnNews = null;
    target.menuOptionsContainer = null;

    // Each listener is cleared before its reference is dropped, since the view could otherwise
    // still call into the fragment.
    trainingOptionView.setOnClickListener(null);
    trainingOptionView = null;
    trainingAtHomeOptionView.setOnClickListener(null);
    trainingAtHomeOptionView = null;
    myCoachOptionView.setOnClickListener(null);
    myCoachOptionView = null;
    statsOptionView.setOnClickListener(null);
    statsOptionView = null;
    socialOptionView.setOnClickListener(null);
    socialOptionView = null;
    challengesOptionView.setOnClickListener(null);
    challengesOptionView = null;
  }
}
