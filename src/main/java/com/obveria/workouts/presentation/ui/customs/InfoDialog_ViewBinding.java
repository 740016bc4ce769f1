/*
 * Fills InfoDialog's header field and nine icon fields from views found by id, attaches its three
 * dismiss handlers, then reverses that on unbind. The one-argument constructor searches the dialog
 * window's decor view, so the content view has to be set beforehand. Only fondo_dialog_info,
 * dialog_info and ln_content get listeners. Those three views are held in fields so unbind can
 * detach them, while the icon views are only assigned.
 */
package com.obveria.workouts.presentation.ui.customs;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obveria.share.presentation.ui.custom.CustomTextView;
import com.obveria.workouts.R;

public class InfoDialog_ViewBinding implements Unbinder {
  private InfoDialog target;

  private View viewDialogBackground;

  private View viewDialogInfo;

  private View viewContent;

  public InfoDialog_ViewBinding(InfoDialog target) {
    this(target, target.getWindow().getDecorView());
  }

  public InfoDialog_ViewBinding(final InfoDialog target, View source) {
    this.target = target;

    View view;
    // Each lookup throws when its id is absent or the view is not the named CustomTextView or
    // FrameLayout type, so a layout missing any of the ten views fails at bind time rather than at
    // the first color call.
    target.headerInfo = Utils.findRequiredViewAsType(source, R.id.fm_informacion, "field 'headerInfo'", FrameLayout.class);
    target.icSerie = Utils.findRequiredViewAsType(source, R.id.icSerie, "field 'icSerie'", CustomTextView.class);
    target.icIntensity = Utils.findRequiredViewAsType(source, R.id.icIntensity, "field 'icIntensity'", CustomTextView.class);
    target.icRest = Utils.findRequiredViewAsType(source, R.id.icRest, "field 'icRest'", CustomTextView.class);
    target.icRepeat = Utils.findRequiredViewAsType(source, R.id.icRepeat, "field 'icRepeat'", CustomTextView.class);
    target.icSpeed = Utils.findRequiredViewAsType(source, R.id.icSpeed, "field 'icSpeed'", CustomTextView.class);
    target.icTime = Utils.findRequiredViewAsType(source, R.id.icTime, "field 'icTime'", CustomTextView.class);
    target.icHearRate = Utils.findRequiredViewAsType(source, R.id.icHearRate, "field 'icHearRate'", CustomTextView.class);
    target.icHearRate2 = Utils.findRequiredViewAsType(source, R.id.icHearRate2, "field 'icHearRate2'", CustomTextView.class);
    target.icWeight = Utils.findRequiredViewAsType(source, R.id.icWeight, "field 'icWeight'", CustomTextView.class);
    view = Utils.findRequiredView(source, R.id.fondo_dialog_info, "method 'onContainerClicked'");
    viewDialogBackground = view;
    // The debouncing wrapper means a fast double tap calls onContainerClicked once instead of
    // dismissing twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onContainerClicked();
      }
    });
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
    InfoDialog target = this.target;
    // A repeat unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.headerInfo = null;
    target.icSerie = null;
    target.icIntensity = null;
    target.icRest = null;
    target.icRepeat = null;
    target.icSpeed = null;
    target.icTime = null;
    target.icHearRate = null;
    target.icHearRate2 = null;
    target.icWeight = null;

    // Detaching the three listeners releases the anonymous classes that hold the dialog, after the
    // ten view fields above have been nulled.
    viewDialogBackground.setOnClickListener(null);
    viewDialogBackground = null;
    viewDialogInfo.setOnClickListener(null);
    viewDialogInfo = null;
    viewContent.setOnClickListener(null);
    viewContent = null;
  }
}
