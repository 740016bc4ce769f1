/*
 * Connects the coach-detail fragment's seven view fields to a layout and routes contact-button
 * taps to the fragment. The constructor throws if any id is missing or has the wrong type. unbind
 * may run once and undoes both the fields and the listener.
 */
package com.obveria.mycoach.presentation.ui.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.iarcuschin.simpleratingbar.SimpleRatingBar;
import com.obveria.mycoach.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class MyCoachFragment_ViewBinding implements Unbinder {
  private MyCoachFragment target;

  /**
   * Retained so unbind can detach the listener after the fragment's button field is nulled.
   */
  private View viewContact;

  @UiThread
  public MyCoachFragment_ViewBinding(final MyCoachFragment target, View source) {
    this.target = target;

    View view;
    target.imTrainer = Utils.findRequiredViewAsType(source, R.id.ivTrainer, "field 'imTrainer'", CircleImageView.class);
    target.tvTrainer = Utils.findRequiredViewAsType(source, R.id.tvTrainer, "field 'tvTrainer'", TextView.class);
    target.rbTrainer = Utils.findRequiredViewAsType(source, R.id.rbTrainer, "field 'rbTrainer'", SimpleRatingBar.class);
    target.tvDecs = Utils.findRequiredViewAsType(source, R.id.tvDescription, "field 'tvDecs'", TextView.class);
    target.coachImageProgressBar = Utils.findRequiredViewAsType(source, R.id.imageProgressBar, "field 'coachImageProgressBar'", ProgressBar.class);
    target.lnMyCoach = Utils.findRequiredViewAsType(source, R.id.fragment, "field 'lnMyCoach'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.btnContact, "field 'btnContact' and method 'onContactButtonClickec'");
    target.btnContact = Utils.castView(view, R.id.btnContact, "field 'btnContact'", Button.class);
    viewContact = view;
    // A tap calls the fragment's onContactButtonClickec, which forwards it to the presenter. Rapid
    // repeat taps are filtered.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onContactButtonClickec();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MyCoachFragment target = this.target;
    // A second unbind fails here because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imTrainer = null;
    target.tvTrainer = null;
    target.rbTrainer = null;
    target.tvDecs = null;
    target.coachImageProgressBar = null;
    target.lnMyCoach = null;
    target.btnContact = null;

    // Detaching the listener releases the view's reference to the fragment.
    viewContact.setOnClickListener(null);
    viewContact = null;
  }
}
