/*
 * Fills ImageDialog's four view fields (camera option, gallery option, container and cancel text)
 * from its layout, and nulls them again on unbind.
 */
package com.obveria.personalprofile.presentation.ui.custom;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obveria.personalprofile.R;

public class ImageDialog_ViewBinding implements Unbinder {
  private ImageDialog target;

  public ImageDialog_ViewBinding(ImageDialog target) {
    // With no root given, it searches the dialog window's decor view, so the dialog's content view
    // must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public ImageDialog_ViewBinding(ImageDialog target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent or the view is not of the given class; the quoted
    // text names the field in that error.
    target.cameraOption = Utils.findRequiredViewAsType(source, R.id.cameraOption, "field 'cameraOption'", LinearLayout.class);
    target.galleryOption = Utils.findRequiredViewAsType(source, R.id.galleryOption, "field 'galleryOption'", LinearLayout.class);
    target.dialogImageContainer = Utils.findRequiredViewAsType(source, R.id.dialog_image_container, "field 'dialogImageContainer'", RelativeLayout.class);
    target.dialogImageCancelOption = Utils.findRequiredViewAsType(source, R.id.dialog_image_cancel_option, "field 'dialogImageCancelOption'", TextView.class);
  }

  @Override
  public void unbind() {
    ImageDialog target = this.target;
    // unbind works once only: target is nulled, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cameraOption = null;
    target.galleryOption = null;
    target.dialogImageContainer = null;
    target.dialogImageCancelOption = null;
  }
}
