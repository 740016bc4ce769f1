/*
 * Binds SupportFragment's annotated fields and click methods to views under a given layout root.
 * The constructor finds each required view by id, casts it to the field's type, stores it on the
 * target and keeps its own reference to it. Each clickable view also gets a listener that calls
 * the fragment's matching handler. unbind reverses this by clearing the fragment's fields and
 * every listener, and it may run only once per instance.
 */
package com.obveria.support.presentation.ui.fragments;

import android.view.View;
import android.widget.Button;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obveria.share.presentation.ui.custom.CustomTextView;
import com.obveria.support.R;

public class SupportFragment_ViewBinding implements Unbinder {
  /**
   * Nulled by unbind; a second unbind finds null and throws.
   */
  private SupportFragment target;

  /**
   * These references are kept apart from the target's fields so that unbind can still detach the
   * listeners after it has nulled those fields.
   */
  private View viewTvWeb;

  private View viewTvYoutube;

  private View viewTvFacebook;

  private View viewTvTwitter;

  private View viewTvInstagram;

  private View viewTvLinkedin;

  private View viewContactBtn;

  @UiThread
  public SupportFragment_ViewBinding(final SupportFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when no view with this id exists under source, and the description
    // string is used in that error's message.
    view = Utils.findRequiredView(source, R.id.tvWeb, "field 'tvWeb' and method 'onWebButtonClicked'");
    // castView throws if the found view is not a CustomTextView.
    target.tvWeb = Utils.castView(view, R.id.tvWeb, "field 'tvWeb'", CustomTextView.class);
    viewTvWeb = view;
    // DebouncingOnClickListener drops clicks that arrive in quick succession, so a double tap
    // normally reaches the fragment only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onWebButtonClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.tvYoutube, "field 'tvYoutube' and method 'onYoutubeButtonClicked'");
    target.tvYoutube = Utils.castView(view, R.id.tvYoutube, "field 'tvYoutube'", CustomTextView.class);
    viewTvYoutube = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onYoutubeButtonClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.tvFacebook, "field 'tvFacebook' and method 'onFacebookButtonClicked'");
    target.tvFacebook = Utils.castView(view, R.id.tvFacebook, "field 'tvFacebook'", CustomTextView.class);
    viewTvFacebook = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onFacebookButtonClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.tvTwitter, "field 'tvTwitter' and method 'onTwitterButtonClicked'");
    target.tvTwitter = Utils.castView(view, R.id.tvTwitter, "field 'tvTwitter'", CustomTextView.class);
    viewTvTwitter = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onTwitterButtonClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.tvInstagram, "field 'tvInstagram' and method 'onInstagramButtonClicked'");
    target.tvInstagram = Utils.castView(view, R.id.tvInstagram, "field 'tvInstagram'", CustomTextView.class);
    viewTvInstagram = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onInstagramButtonClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.tvLinkedin, "field 'tvLinkedin' and method 'onLinkedinButtonClicked'");
    target.tvLinkedin = Utils.castView(view, R.id.tvLinkedin, "field 'tvLinkedin'", CustomTextView.class);
    viewTvLinkedin = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onLinkedinButtonClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.contactBtn, "field 'contactBtn' and method 'onContactButtonClicked'");
    // The contact view must be a Button, or castView throws.
    target.contactBtn = Utils.castView(view, R.id.contactBtn, "field 'contactBtn'", Button.class);
    viewContactBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onContactButtonClicked();
      }
    });
    // The separator has no click handler, so only the field is assigned and no reference is kept
    // for unbind.
    target.separator = Utils.findRequiredView(source, R.id.separator, "field 'separator'");
  }

  @Override
  @CallSuper
  public void unbind() {
    SupportFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The fields are cleared first so that the fragment holds no views after unbind.
    target.tvWeb = null;
    target.tvYoutube = null;
    target.tvFacebook = null;
    target.tvTwitter = null;
    target.tvInstagram = null;
    target.tvLinkedin = null;
    target.contactBtn = null;
    target.separator = null;

    // Removing each listener drops the anonymous listener's hold on the fragment before the
    // reference itself is released.
    viewTvWeb.setOnClickListener(null);
    viewTvWeb = null;
    viewTvYoutube.setOnClickListener(null);
    viewTvYoutube = null;
    viewTvFacebook.setOnClickListener(null);
    viewTvFacebook = null;
    viewTvTwitter.setOnClickListener(null);
    viewTvTwitter = null;
    viewTvInstagram.setOnClickListener(null);
    viewTvInstagram = null;
    viewTvLinkedin.setOnClickListener(null);
    viewTvLinkedin = null;
    viewContactBtn.setOnClickListener(null);
    viewContactBtn = null;
  }
}
