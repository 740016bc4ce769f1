/*
 * Binds and clears the three views of a ChallengesAdapter.ChallengesHolder. The constructor finds
 * the photo, name and icon views in the item view by id and assigns them to the holder's fields,
 * and unbind sets them back to null.
 */
package com.obveria.challenges.presentation.ui.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obveria.challenges.R;
import com.obveria.share.presentation.ui.custom.CustomTextView;

public class ChallengesAdapter$ChallengesHolder_ViewBinding implements Unbinder {
  private ChallengesAdapter.ChallengesHolder target;

  public ChallengesAdapter$ChallengesHolder_ViewBinding(ChallengesAdapter.ChallengesHolder target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has a different type; the
    // quoted field name appears in that error message.
    target.ivPhoto = Utils.findRequiredViewAsType(source, R.id.ivPhoto, "field 'ivPhoto'", ImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tvName, "field 'tvName'", TextView.class);
    target.ctIcon = Utils.findRequiredViewAsType(source, R.id.ctIcon, "field 'ctIcon'", CustomTextView.class);
  }

  @Override
  public void unbind() {
    ChallengesAdapter.ChallengesHolder target = this.target;
    // A second call to unbind fails here, because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivPhoto = null;
    target.tvName = null;
    target.ctIcon = null;
  }
}
