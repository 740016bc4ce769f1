/*
 * Binds VimeoPlayerActivity's player view: construction looks up the required vimeoPlayer view in
 * the given root, by default the window's decor view, and assigns it to the activity's field, and
 * unbind clears that field.
 */
package com.obveria.homeclass.presentation.ui.activities;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ct7ct7ct7.androidvimeoplayer.view.VimeoPlayerView;
import com.obveria.homeclass.R;

public class VimeoPlayerActivity_ViewBinding implements Unbinder {
  private VimeoPlayerActivity target;

  public VimeoPlayerActivity_ViewBinding(VimeoPlayerActivity target) {
    // The one-argument form searches the whole window, so it must run after setContentView.
    this(target, target.getWindow().getDecorView());
  }

  public VimeoPlayerActivity_ViewBinding(VimeoPlayerActivity target, View source) {
    this.target = target;

    target.vimeoPlayerView = Utils.findRequiredViewAsType(source, R.id.vimeoPlayer, "field 'vimeoPlayerView'", VimeoPlayerView.class);
  }

  @Override
  public void unbind() {
    VimeoPlayerActivity target = this.target;
    // A second unbind throws, because target is nulled on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vimeoPlayerView = null;
  }
}
