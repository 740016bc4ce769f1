/*
 * Wires FinishDialog's header and two buttons into its fields and attaches five click routes, then
 * tears them down on unbind. The single-argument constructor looks views up in the dialog window's
 * decor view, so setContentView must already have run. btn_si and btn_no feed both a field and a
 * handler. fondo_dialog_info, dialog_info and ln_content only get handlers, and all five listened
 * views are kept in fields for unbind.
 */
package com.obveria.workouts.presentation.ui.customs;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obveria.workouts.R;

public class FinishDialog_ViewBinding implements Unbinder {
  private FinishDialog target;

  private View viewBtnSi;

  private View viewBtnNo;

  private View viewDialogBackground;

  private View viewDialogInfo;

  private View viewContent;

  public FinishDialog_ViewBinding(FinishDialog target) {
    this(target, target.getWindow().getDecorView());
  }

  public FinishDialog_ViewBinding(final FinishDialog target, View source) {
    this.target = target;

    View view;
    target.fmInformation = Utils.findRequiredViewAsType(source, R.id.fm_informacion, "field 'fmInformation'", FrameLayout.class);
    // The view found once serves both as the btnSi field, after a type-checked cast, and as the
    // click source for onPositiveButtonClicked.
    view = Utils.findRequiredView(source, R.id.btn_si, "field 'btnSi' and method 'onPositiveButtonClicked'");
    target.btnSi = Utils.castView(view, R.id.btn_si, "field 'btnSi'", Button.class);
    viewBtnSi = view;
    // The debouncing listener lets one of a burst of quick taps through, so a double tap delivers
    // the positive callback once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onPositiveButtonClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_no, "field 'btnNo' and method 'onNegativeButtonClicked'");
    target.btnNo = Utils.castView(view, R.id.btn_no, "field 'btnNo'", Button.class);
    viewBtnNo = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onNegativeButtonClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.fondo_dialog_info, "method 'onContainerClicked'");
    viewDialogBackground = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onContainerClicked();
      }
    });
    // This listener and the one on ln_content call FinishDialog's empty handlers, so these taps do
    // nothing.
    view = Utils.findRequiredView(source, R.id.dialog_info, "method 'onDialogClicked'");
    viewDialogInfo = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onDialogClicked();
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
  }

  @Override
  public void unbind() {
    FinishDialog target = this.target;
    // Calling unbind twice throws IllegalStateException, because the first call set target to
    // null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.fmInformation = null;
    target.btnSi = null;
    target.btnNo = null;

    // Clearing each listener drops the anonymous classes that hold a reference to the dialog.
    viewBtnSi.setOnClickListener(null);
    viewBtnSi = null;
    viewBtnNo.setOnClickListener(null);
    viewBtnNo = null;
    viewDialogBackground.setOnClickListener(null);
    viewDialogBackground = null;
    viewDialogInfo.setOnClickListener(null);
    viewDialogInfo = null;
    viewContent.setOnClickListener(null);
    viewContent = null;
  }
}
