/*
 * Wires a MootivDialog's views to its fields and click handlers, and undoes that wiring on unbind.
 * The constructor finds four views under a root view and stores btnNext and btnBack in the dialog.
 * It keeps its own reference to each of the four views so their listeners can be removed later.
 * Each click goes through Butter Knife's debouncing listener to a dialog method, and the
 * background view and the close view both call onContainerClicked. unbind may run once, after the
 * constructor; a second call throws IllegalStateException.
 */
package com.obveria.dashboard.presentation.ui.customs;

import android.view.View;
import android.widget.Button;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obveria.dashboard.R;

public class MootivDialog_ViewBinding implements Unbinder {
  private MootivDialog target;

  private View nextButtonView;

  private View backButtonView;

  private View dialogInfoView;

  private View closeView;

  @UiThread
  public MootivDialog_ViewBinding(MootivDialog target) {
    // Searches the dialog window's decor view, so the dialog's content must already be set or the
    // required lookups below fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MootivDialog_ViewBinding(final MootivDialog target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws IllegalStateException quoting this description if the layout has no
    // such view; castView then checks that the same view is a Button.
    view = Utils.findRequiredView(source, R.id.btnNext, "field 'btnNext' and method 'onNextButtonClicked'");
    target.btnNext = Utils.castView(view, R.id.btnNext, "field 'btnNext'", Button.class);
    nextButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNextButtonClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.btnBack, "field 'btnBack' and method 'onBackButtonClicked'");
    target.btnBack = Utils.castView(view, R.id.btnBack, "field 'btnBack'", Button.class);
    backButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackButtonClicked();
      }
    });
    // This view and the close view below get no dialog field, only a click listener, so they are
    // held here just for unbind.
    view = Utils.findRequiredView(source, R.id.fondo_dialog_info, "method 'onContainerClicked'");
    dialogInfoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onContainerClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.ctvClose, "method 'onContainerClicked'");
    closeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onContainerClicked();
      }
    });
  }

  @Override
  public void unbind() {
    MootivDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnNext = null;
    target.btnBack = null;

    nextButtonView.setOnClickListener(null);
    nextButtonView = null;
    backButtonView.setOnClickListener(null);
    backButtonView = null;
    dialogInfoView.setOnClickListener(null);
    dialogInfoView = null;
    closeView.setOnClickListener(null);
    closeView = null;
  }
}
