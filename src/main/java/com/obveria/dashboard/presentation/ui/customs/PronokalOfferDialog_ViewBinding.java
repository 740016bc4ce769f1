/*
 * Binds a PronokalOfferDialog's title and description views and connects its subscription and
 * close buttons to the dialog's click methods. The one-argument constructor searches the dialog's
 * decor view, while the two-argument one accepts any root view. unbind may run only once. It
 * clears the dialog's fields, detaches both listeners and drops its own view references.
 */
package com.obveria.dashboard.presentation.ui.customs;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obveria.dashboard.R;

public class PronokalOfferDialog_ViewBinding implements Unbinder {
  private PronokalOfferDialog target;

  private View premiumButtonView;

  private View closeButtonView;

  @UiThread
  public PronokalOfferDialog_ViewBinding(PronokalOfferDialog target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PronokalOfferDialog_ViewBinding(final PronokalOfferDialog target, View source) {
    this.target = target;

    View view;
    // Fails with IllegalStateException naming the field if the layout lacks this view or the view
    // is not a TextView.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.tvDescription = Utils.findRequiredViewAsType(source, R.id.tvDescription, "field 'tvDescription'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btnSubcription, "method 'onPremiumButtonClicked'");
    premiumButtonView = view;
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
    PronokalOfferDialog target = this.target;
    // target works as the bound flag: null means unbind has already run.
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
