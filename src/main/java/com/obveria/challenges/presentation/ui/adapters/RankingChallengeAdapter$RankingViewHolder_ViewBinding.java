/*
 * Wires a RankingViewHolder to its row views and later clears those links. The constructor looks
 * up the four row views by id under the given root view and casts each one to its field type,
 * failing if a view is missing or of another type. unbind then nulls those fields and can run only
 * once.
 */
package com.obveria.challenges.presentation.ui.adapters;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obveria.challenges.R;

import de.hdodenhof.circleimageview.CircleImageView;

@SuppressWarnings("ALL")
public class RankingChallengeAdapter$RankingViewHolder_ViewBinding implements Unbinder {
  private RankingChallengeAdapter.RankingViewHolder target;

  @UiThread
  public RankingChallengeAdapter$RankingViewHolder_ViewBinding(
      RankingChallengeAdapter.RankingViewHolder target, View source) {
    this.target = target;

    target.tvPosition = Utils.findRequiredViewAsType(source, R.id.tvPosition, "field 'tvPosition'", TextView.class);
    target.ivPhoto = Utils.findRequiredViewAsType(source, R.id.ivPhoto, "field 'ivPhoto'", CircleImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tvName, "field 'tvName'", TextView.class);
    target.tvPoints = Utils.findRequiredViewAsType(source, R.id.tvPoints, "field 'tvPoints'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RankingChallengeAdapter.RankingViewHolder target = this.target;
    // A second unbind call finds target already null and throws, so each binding may be cleared
    // just once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvPosition = null;
    target.ivPhoto = null;
    target.tvName = null;
    target.tvPoints = null;
  }
}
