/*
 * Connects Offering2Dialog's annotated fields and click handlers to the views of its layout, and
 * disconnects them again. Construction looks up each required view under a root view, by default
 * the dialog window's decor view, and assigns it to the dialog's package-visible field. It also
 * attaches debouncing click listeners that call the dialog's handler methods. It keeps the four
 * clickable views so that unbind can detach their listeners; unbind then nulls every bound field
 * and may run only once.
 */
package com.obveria.billing;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.asksira.loopingviewpager.LoopingViewPager;
import com.obveria.share.presentation.ui.custom.CenterCropVideoView;

public class Offering2Dialog_ViewBinding implements Unbinder {
  /**
   * Dialog being bound; unbind sets it to null, which marks the bindings as cleared.
   */
  private Offering2Dialog target;

  /**
   * Clickable views are kept only so unbind can remove their listeners.
   */
  private View viewFmAnually;

  private View viewFmMontly;

  private View viewRestore;

  private View viewCloseButton;

  @UiThread
  public Offering2Dialog_ViewBinding(Offering2Dialog target) {
    // Searches from the window's decor view, so the content view must already be set when this
    // runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public Offering2Dialog_ViewBinding(final Offering2Dialog target, View source) {
    this.target = target;

    View view;
    // Each findRequired call throws an exception naming the field when the id is absent; the
    // AsType variants also check the view's class.
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", LoopingViewPager.class);
    target.dot = Utils.findRequiredView(source, R.id.dot0, "field 'dot'");
    target.dot2 = Utils.findRequiredView(source, R.id.dot1, "field 'dot2'");
    target.dot3 = Utils.findRequiredView(source, R.id.dot2, "field 'dot3'");
    target.btNext = Utils.findRequiredViewAsType(source, R.id.btnNext, "field 'btNext'", Button.class);
    // This view is both a field and a click source, so it is found once, then cast, stored for
    // unbind and given a listener.
    view = Utils.findRequiredView(source, R.id.fmAnually, "field 'fmAnually' and method 'onAnuallyOfferClicked'");
    target.fmAnually = Utils.castView(view, R.id.fmAnually, "field 'fmAnually'", FrameLayout.class);
    viewFmAnually = view;
    // The debouncing listener ignores rapid repeated clicks, so one quick double tap calls the
    // handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onAnuallyOfferClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.fmMontly, "field 'fmMontly' and method 'onMontlyOfferClicked'");
    target.fmMontly = Utils.castView(view, R.id.fmMontly, "field 'fmMontly'", FrameLayout.class);
    viewFmMontly = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onMontlyOfferClicked();
      }
    });
    target.lnAnually = Utils.findRequiredViewAsType(source, R.id.lnAnually, "field 'lnAnually'", LinearLayout.class);
    target.lmMontly = Utils.findRequiredViewAsType(source, R.id.lnMontly, "field 'lmMontly'", LinearLayout.class);
    target.tvAnually = Utils.findRequiredViewAsType(source, R.id.tvAnually, "field 'tvAnually'", TextView.class);
    target.tvMontly = Utils.findRequiredViewAsType(source, R.id.tvMontly, "field 'tvMontly'", TextView.class);
    target.tvPriceAnually = Utils.findRequiredViewAsType(source, R.id.tvPriceAnually, "field 'tvPriceAnually'", TextView.class);
    target.tvPriceMontly = Utils.findRequiredViewAsType(source, R.id.tvPriceMontly, "field 'tvPriceMontly'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tvRestore, "field 'tvRestore' and method 'onRestoreButtonClicked'");
    target.tvRestore = Utils.castView(view, R.id.tvRestore, "field 'tvRestore'", TextView.class);
    viewRestore = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onRestoreButtonClicked();
      }
    });
    target.videoView = Utils.findRequiredViewAsType(source, R.id.videoView, "field 'videoView'", CenterCropVideoView.class);
    target.tvOffer = Utils.findRequiredViewAsType(source, R.id.tvOffer, "field 'tvOffer'", TextView.class);
    // The close control has a handler but no field, so it is stored only for listener removal.
    view = Utils.findRequiredView(source, R.id.btn_cerrar, "method 'onDialogCloselicked'");
    viewCloseButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onDialogCloselicked();
      }
    });
  }

  /**
   * A second call throws IllegalStateException. Otherwise it clears the target first, then every
   * bound field, then detaches and drops the four click listeners, so those views no longer call
   * into the dialog.
   */
  @Override
  @CallSuper
  public void unbind() {
    Offering2Dialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewPager = null;
    target.dot = null;
    target.dot2 = null;
    target.dot3 = null;
    target.btNext = null;
    target.fmAnually = null;
    target.fmMontly = null;
    target.lnAnually = null;
    target.lmMontly = null;
    target.tvAnually = null;
    target.tvMontly = null;
    target.tvPriceAnually = null;
    target.tvPriceMontly = null;
    target.tvRestore = null;
    target.videoView = null;
    target.tvOffer = null;

    viewFmAnually.setOnClickListener(null);
    viewFmAnually = null;
    viewFmMontly.setOnClickListener(null);
    viewFmMontly = null;
    viewRestore.setOnClickListener(null);
    viewRestore = null;
    viewCloseButton.setOnClickListener(null);
    viewCloseButton = null;
  }
}
