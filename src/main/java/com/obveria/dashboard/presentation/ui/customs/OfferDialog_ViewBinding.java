/*
 * Binds an OfferDialog's two text views and sends clicks on its subscription and close buttons to
 * the dialog's handler methods, then undoes both on unbind. Each text view is looked up and cast
 * in one step. The two button views are kept only here, so that unbind can clear their listeners.
 * unbind nulls the dialog's fields and this object's references, and throws IllegalStateException
 * if called a second time.
 */
package com.obveria.dashboard.presentation.ui.customs;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obveria.dashboard.R;

public class OfferDialog_ViewBinding implements Unbinder {
  private OfferDialog target;

  private View premiumButtonView;

  private View closeButtonView;

  @UiThread
  public OfferDialog_ViewBinding(OfferDialog target) {
    // Searches the dialog window's decor view, so setContentView must already have run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OfferDialog_ViewBinding(final OfferDialog target, View source) {
    this.target = target;

    View view;
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.tvDescription = Utils.findRequiredViewAsType(source, R.id.tvDescription, "field 'tvDescription'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btnSubcription, "method 'onPremiumButtonClicked'");
    premiumButtonView = view;
    // Butter Knife's debouncing listener filters rapid repeated clicks before passing one to the
    // dialog.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPremiumButtonClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.btnClose, "method 'onDialogCloselicked'");
    closeButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDialogCloselicked();
      }
    });
  }

  @Override
  public void unbind() {
    OfferDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.tvDescription = null;

    premiumButtonView.setOnClickListener(null);
    premiumButtonView = null;
    closeButtonView.setOnClickListener(null);
    closeButtonView = null;
  }
}
