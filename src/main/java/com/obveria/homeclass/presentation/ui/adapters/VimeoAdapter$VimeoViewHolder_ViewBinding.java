/*
 * Binds the eight views of a VimeoAdapter row: the constructor looks up each required id in the
 * row view and stores it in the matching holder field, and unbind nulls all of them and drops the
 * holder, so the binding can be cleared only once.
 */
package com.obveria.homeclass.presentation.ui.adapters;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obveria.homeclass.R;
import com.obveria.share.presentation.ui.custom.CustomTextView;

public class VimeoAdapter$VimeoViewHolder_ViewBinding implements Unbinder {
  private VimeoAdapter.VimeoViewHolder target;

  public VimeoAdapter$VimeoViewHolder_ViewBinding(VimeoAdapter.VimeoViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has another type, so the item layout
    // must contain all eight, with btn_play a CustomTextView.
    target.videoThumbnailImageView = Utils.findRequiredViewAsType(source, R.id.video_thumbnail_image_view, "field 'videoThumbnailImageView'", ImageView.class);
    target.fmLayout = Utils.findRequiredViewAsType(source, R.id.fmLayout, "field 'fmLayout'", FrameLayout.class);
    target.video_name = Utils.findRequiredViewAsType(source, R.id.video_name, "field 'video_name'", TextView.class);
    target.video_duration = Utils.findRequiredViewAsType(source, R.id.video_duration, "field 'video_duration'", TextView.class);
    target.video_time = Utils.findRequiredViewAsType(source, R.id.video_time, "field 'video_time'", TextView.class);
    target.btn_play = Utils.findRequiredViewAsType(source, R.id.btn_play, "field 'btn_play'", CustomTextView.class);
    target.tvUpcoming = Utils.findRequiredViewAsType(source, R.id.tvUpcoming, "field 'tvUpcoming'", TextView.class);
    target.ivLive = Utils.findRequiredViewAsType(source, R.id.ivLive, "field 'ivLive'", ImageView.class);
  }

  @Override
  public void unbind() {
    VimeoAdapter.VimeoViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The same eight fields are nulled as were bound; a field added to the holder needs a line in
    // both places.
    target.videoThumbnailImageView = null;
    target.fmLayout = null;
    target.video_name = null;
    target.video_duration = null;
    target.video_time = null;
    target.btn_play = null;
    target.tvUpcoming = null;
    target.ivLive = null;
  }
}
