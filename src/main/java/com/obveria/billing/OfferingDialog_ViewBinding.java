/*
 * Binds the views of an OfferingDialog layout to the dialog's fields and attaches two click
 * handlers, and detaches them again on unbind. The constructor looks each view up by id under a
 * source view, which is the window's decor view by default, and assigns it to a field on the
 * target. The two views that get click handlers are also kept in this object so that unbind can
 * remove their listeners. unbind may run only once, because a second call throws.
 */
package com.obveria.billing;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.asksira.loopingviewpager.LoopingViewPager;
import com.obveria.share.presentation.ui.custom.CenterCropVideoView;

public class OfferingDialog_ViewBinding implements Unbinder {
  private OfferingDialog target;

  private View viewTvRestore;

  private View viewBtnClose;

  public OfferingDialog_ViewBinding(OfferingDialog target) {
    // The lookups search the whole window's decor view, so the dialog's content must already be
    // set when this runs; otherwise the required lookups below throw.
    this(target, target.getWindow().getDecorView());
  }

  public OfferingDialog_ViewBinding(final OfferingDialog target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the id is missing under source or the view has another type,
    // and the quoted text names the field in that error.
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", LoopingViewPager.class);
    target.dot = Utils.findRequiredView(source, R.id.dot0, "field 'dot'");
    target.dot2 = Utils.findRequiredView(source, R.id.dot1, "field 'dot2'");
    target.dot3 = Utils.findRequiredView(source, R.id.dot2, "field 'dot3'");
    target.btnPremiumMonth = Utils.findRequiredViewAsType(source, R.id.btnPremiumMonth, "field 'btnPremiumMonth'", Button.class);
    target.btnPremiumYear = Utils.findRequiredViewAsType(source, R.id.btnPremiumYear, "field 'btnPremiumYear'", Button.class);
    target.tvOffer = Utils.findRequiredViewAsType(source, R.id.tvOffer, "field 'tvOffer'", TextView.class);
    // This one view fills the field and also takes the restore click, so it is fetched once and
    // then cast.
    view = Utils.findRequiredView(source, R.id.tvRestore, "field 'tvRestore' and method 'onRestoreButtonClicked'");
    target.tvRestore = Utils.castView(view, R.id.tvRestore, "field 'tvRestore'", TextView.class);
    viewTvRestore = view;
    // The debouncing listener drops rapid repeat clicks, so one tap calls onRestoreButtonClicked
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onRestoreButtonClicked();
      }
    });
    target.videoView = Utils.findRequiredViewAsType(source, R.id.videoView, "field 'videoView'", CenterCropVideoView.class);
    // btn_cerrar is bound only for its click and no dialog field receives it, so only viewBtnClose
    // holds it.
    view = Utils.findRequiredView(source, R.id.btn_cerrar, "method 'onDialogCloselicked'");
    viewBtnClose = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onDialogCloselicked();
      }
    });
  }

  @Override
  public void unbind() {
    OfferingDialog target = this.target;
    // Clearing target first makes a second unbind fail at once instead of nulling fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewPager = null;
    target.dot = null;
    target.dot2 = null;
    target.dot3 = null;
    target.btnPremiumMonth = null;
    target.btnPremiumYear = null;
    target.tvOffer = null;
    target.tvRestore = null;
    target.videoView = null;

    // The anonymous listeners capture target, so they are detached before the view references are
    // dropped.
    viewTvRestore.setOnClickListener(null);
    viewTvRestore = null;
    viewBtnClose.setOnClickListener(null);
    viewBtnClose = null;
  }
}
