/*
 * Connects a ModeDialog to its title, spinner and Ready button, and sends clicks on the button and
 * on the background container to the dialog's two handlers. unbind nulls the three fields and
 * removes both click listeners; calling it a second time throws.
 */
package com.obveria.challenges.presentation.ui.customs;

import android.view.View;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obveria.challenges.R;

@SuppressWarnings("ALL")
public class ModeDialog_ViewBinding implements Unbinder {
  private ModeDialog target;

  private View btnReadyView;

  private View containerView;

  @UiThread
  public ModeDialog_ViewBinding(ModeDialog target) {
    // Lookups start at the dialog window's decor view, so the dialog's content view must already
    // be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ModeDialog_ViewBinding(final ModeDialog target, View source) {
    this.target = target;

    View view;
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.spMode = Utils.findRequiredViewAsType(source, R.id.spMode, "field 'spMode'", Spinner.class);
    view = Utils.findRequiredView(source, R.id.btnReady, "field 'btnReady' and method 'onReadyButtonClicked'");
    target.btnReady = Utils.castView(view, R.id.btnReady, "field 'btnReady'", Button.class);
    btnReadyView = view;
    // Debounced, so a rapid double tap on Ready reports the mode once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onReadyButtonClicked();
      }
    });
    // The container is looked up only to attach a click listener; it has no field in the dialog.
    view = Utils.findRequiredView(source, R.id.fondo_dialog_info, "method 'onContainerClicked'");
    containerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onContainerClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ModeDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.spMode = null;
    target.btnReady = null;

    btnReadyView.setOnClickListener(null);
    btnReadyView = null;

    containerView.setOnClickListener(null);
    containerView = null;
  }
}
