/*
 * Connects CycleDialog's three view fields and its two click handlers to views found by id, and
 * undoes that on unbind. The one-argument constructor searches the dialog window's decor view, so
 * the content view must be set first. Four container ids all route to onContentClicked. tvMoreInfo
 * both fills a field and routes to onKnowMoreInfoClicked. Each view that gets a listener is kept
 * in a field so unbind can remove it.
 */
package com.obveria.workouts.presentation.ui.customs;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obveria.workouts.R;

public class CycleDialog_ViewBinding implements Unbinder {
  private CycleDialog target;

  private View viewMoreInfo;

  private View viewContent;

  private View viewContentAlternative;

  private View viewDialogInfo;

  private View viewDialogBackground;

  public CycleDialog_ViewBinding(CycleDialog target) {
    this(target, target.getWindow().getDecorView());
  }

  public CycleDialog_ViewBinding(final CycleDialog target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws when the id is missing from the source tree or the view is not
    // of the named type; the string names the field or method in that error message.
    target.headerInfo = Utils.findRequiredViewAsType(source, R.id.fm_informacion, "field 'headerInfo'", FrameLayout.class);
    target.rvCycles = Utils.findRequiredViewAsType(source, R.id.rvCycles, "field 'rvCycles'", FullRecyclerView.class);
    view = Utils.findRequiredView(source, R.id.tvMoreInfo, "field 'tvMoreInfo' and method 'onKnowMoreInfoClicked'");
    target.tvMoreInfo = Utils.castView(view, R.id.tvMoreInfo, "field 'tvMoreInfo'", TextView.class);
    viewMoreInfo = view;
    // The debouncing listener lets one of a burst of quick taps through, so a fast double tap runs
    // the handler once rather than opening two Custom Tabs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onKnowMoreInfoClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.ln_content, "method 'onContentClicked'");
    viewContent = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onContentClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.lnContent, "method 'onContentClicked'");
    viewContentAlternative = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onContentClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.dialog_info, "method 'onContentClicked'");
    viewDialogInfo = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onContentClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.fondo_dialog_info, "method 'onContentClicked'");
    viewDialogBackground = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onContentClicked();
      }
    });
  }

  @Override
  public void unbind() {
    CycleDialog target = this.target;
    // A second unbind throws, because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.headerInfo = null;
    target.rvCycles = null;
    target.tvMoreInfo = null;

    // Listeners are removed before the references are dropped, so the views no longer reach the
    // dialog through the anonymous listener classes.
    viewMoreInfo.setOnClickListener(null);
    viewMoreInfo = null;
    viewContent.setOnClickListener(null);
    viewContent = null;
    viewContentAlternative.setOnClickListener(null);
    viewContentAlternative = null;
    viewDialogInfo.setOnClickListener(null);
    viewDialogInfo = null;
    viewDialogBackground.setOnClickListener(null);
    viewDialogBackground = null;
  }
}
