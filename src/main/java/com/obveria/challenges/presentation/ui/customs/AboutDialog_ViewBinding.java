/*
 * Connects an AboutDialog to its views: it fills the seven view fields from the layout by id and
 * routes clicks on the share button and on the background container to the dialog's handlers.
 * unbind reverses both steps, nulling the fields and removing the two click listeners, and may run
 * only once.
 */
package com.obveria.challenges.presentation.ui.customs;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obveria.challenges.R;

@SuppressWarnings("ALL")
public class AboutDialog_ViewBinding implements Unbinder {
  private AboutDialog target;

  private View btnShareView;

  private View containerView;

  @UiThread
  public AboutDialog_ViewBinding(AboutDialog target) {
    // With no root given, lookups start at the dialog window's decor view, which holds the content
    // set with setContentView.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AboutDialog_ViewBinding(final AboutDialog target, View source) {
    this.target = target;

    View view;
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.tvDescription = Utils.findRequiredViewAsType(source, R.id.tvDescription, "field 'tvDescription'", TextView.class);
    target.ivPhotoChallenge = Utils.findRequiredViewAsType(source, R.id.ivPhotoChallenge, "field 'ivPhotoChallenge'", ImageView.class);
    target.etDescription = Utils.findRequiredViewAsType(source, R.id.etDescription, "field 'etDescription'", EditText.class);
    // The button is found once and serves both as the field and as the click source, so the view
    // is kept for unbind.
    view = Utils.findRequiredView(source, R.id.btnShare, "field 'btnShare' and method 'onShareButtonClicked'");
    target.btnShare = Utils.castView(view, R.id.btnShare, "field 'btnShare'", Button.class);
    btnShareView = view;
    // The debouncing listener drops clicks that arrive in quick succession, so a double tap starts
    // only one share.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onShareButtonClicked();
      }
    });
    target.ivPhoto = Utils.findRequiredViewAsType(source, R.id.ivPhoto, "field 'ivPhoto'", ImageView.class);
    target.lnShare = Utils.findRequiredViewAsType(source, R.id.lnShare, "field 'lnShare'", LinearLayout.class);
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
    AboutDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.tvDescription = null;
    target.ivPhotoChallenge = null;
    target.etDescription = null;
    target.btnShare = null;
    target.ivPhoto = null;
    target.lnShare = null;

    // Listeners are removed so the views no longer call into the released dialog.
    btnShareView.setOnClickListener(null);
    btnShareView = null;

    containerView.setOnClickListener(null);
    containerView = null;
  }
}
