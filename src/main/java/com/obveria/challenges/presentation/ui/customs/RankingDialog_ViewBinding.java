/*
 * Connects a RankingDialog's view fields and click handlers to the views of its layout, and undoes
 * that connection. The constructor looks up each view by id in a source view (by default the
 * dialog window's decor view) and assigns it to the matching field. It also installs debounced
 * click listeners on btnShare and fondo_dialog_info, which call onShareButtonClicked and
 * onContainerClicked. unbind nulls every field and removes both listeners, and it may be called
 * only once per instance.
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

import de.hdodenhof.circleimageview.CircleImageView;

public class RankingDialog_ViewBinding implements Unbinder {
  /**
   * unbind sets this to null and uses that null value to detect a second call.
   */
  private RankingDialog target;

  /**
   * Kept apart from target.btnShare so that unbind can still detach the listener after it has
   * nulled the dialog's fields.
   */
  private View btnShareView;

  /**
   * fondo_dialog_info has no field on the dialog, so this is the only reference unbind can use to
   * detach its listener.
   */
  private View containerView;

  @UiThread
  public RankingDialog_ViewBinding(RankingDialog target) {
    // Looks views up in the decor view, so the dialog's content must already be set; RankingDialog
    // calls setContentView before binding.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RankingDialog_ViewBinding(final RankingDialog target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the id is absent or the view is not of the given type; the
    // quoted text names the field in that error message.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.tvMyPosition = Utils.findRequiredViewAsType(source, R.id.tvMyPosition, "field 'tvMyPosition'", TextView.class);
    target.civMyPhoto = Utils.findRequiredViewAsType(source, R.id.civMyPhoto, "field 'civMyPhoto'", CircleImageView.class);
    target.tvMyName = Utils.findRequiredViewAsType(source, R.id.tvMyName, "field 'tvMyName'", TextView.class);
    target.tvMyPoints = Utils.findRequiredViewAsType(source, R.id.tvMyPoints, "field 'tvMyPoints'", TextView.class);
    target.ivTop = Utils.findRequiredViewAsType(source, R.id.ivTop, "field 'ivTop'", CircleImageView.class);
    target.ivTop2 = Utils.findRequiredViewAsType(source, R.id.ivTop2, "field 'ivTop2'", CircleImageView.class);
    target.ivTop3 = Utils.findRequiredViewAsType(source, R.id.ivTop3, "field 'ivTop3'", CircleImageView.class);
    target.tvTop = Utils.findRequiredViewAsType(source, R.id.tvTop, "field 'tvTop'", TextView.class);
    target.tvTop2 = Utils.findRequiredViewAsType(source, R.id.tvTop2, "field 'tvTop2'", TextView.class);
    target.tvTop3 = Utils.findRequiredViewAsType(source, R.id.tvTop3, "field 'tvTop3'", TextView.class);
    target.tvTopCircle = Utils.findRequiredViewAsType(source, R.id.tvCircle, "field 'tvTopCircle'", TextView.class);
    target.tvTopCircle2 = Utils.findRequiredViewAsType(source, R.id.tvCircle2, "field 'tvTopCircle2'", TextView.class);
    target.tvTopCircle3 = Utils.findRequiredViewAsType(source, R.id.tvCircle3, "field 'tvTopCircle3'", TextView.class);
    target.tvPoints = Utils.findRequiredViewAsType(source, R.id.tvPoints, "field 'tvPoints'", TextView.class);
    target.tvPoints2 = Utils.findRequiredViewAsType(source, R.id.tvPoints2, "field 'tvPoints2'", TextView.class);
    target.tvPoints3 = Utils.findRequiredViewAsType(source, R.id.tvPoints3, "field 'tvPoints3'", TextView.class);
    target.etDescription = Utils.findRequiredViewAsType(source, R.id.etDescription, "field 'etDescription'", EditText.class);
    // btnShare serves both as a field and as a click target, so it is found once, cast for the
    // field and kept for the listener.
    view = Utils.findRequiredView(source, R.id.btnShare, "field 'btnShare' and method 'onShareButtonClicked'");
    target.btnShare = Utils.castView(view, R.id.btnShare, "field 'btnShare'", Button.class);
    btnShareView = view;
    // The debouncing listener drops further clicks until the main thread has handled the current
    // one, so a quick double tap cannot start two shares.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onShareButtonClicked();
      }
    });
    target.ivPhoto = Utils.findRequiredViewAsType(source, R.id.ivPhoto, "field 'ivPhoto'", ImageView.class);
    target.lnShare = Utils.findRequiredViewAsType(source, R.id.lnShare, "field 'lnShare'", LinearLayout.class);
    target.lnMyRanking = Utils.findRequiredViewAsType(source, R.id.lnMyRanking, "field 'lnMyRanking'", LinearLayout.class);
    // Only a click handler is bound here, but the view is still required: a missing
    // fondo_dialog_info view fails the whole binding.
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
    RankingDialog target = this.target;
    // A second call finds the target already null and throws instead of clearing everything twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.tvMyPosition = null;
    target.civMyPhoto = null;
    target.tvMyName = null;
    target.tvMyPoints = null;
    target.ivTop = null;
    target.ivTop2 = null;
    target.ivTop3 = null;
    target.tvTop = null;
    target.tvTop2 = null;
    target.tvTop3 = null;
    target.tvTopCircle = null;
    target.tvTopCircle2 = null;
    target.tvTopCircle3 = null;
    target.tvPoints = null;
    target.tvPoints2 = null;
    target.tvPoints3 = null;
    target.etDescription = null;
    target.btnShare = null;
    target.ivPhoto = null;
    target.lnShare = null;
    target.lnMyRanking = null;

    // Listeners are removed last so that the views no longer hold callbacks into the dialog.
    btnShareView.setOnClickListener(null);
    btnShareView = null;
    containerView.setOnClickListener(null);
    containerView = null;
  }
}
