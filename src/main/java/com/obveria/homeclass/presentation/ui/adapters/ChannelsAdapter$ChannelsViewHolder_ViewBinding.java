/*
 * Binds the channel button of a ChannelsAdapter row: the constructor finds the required
 * channelButton view in the row and stores it in the holder, and unbind nulls it and forgets the
 * holder, throwing if called twice.
 */
package com.obveria.homeclass.presentation.ui.adapters;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obveria.homeclass.R;

public class ChannelsAdapter$ChannelsViewHolder_ViewBinding implements Unbinder {
  private ChannelsAdapter.ChannelsViewHolder target;

  public ChannelsAdapter$ChannelsViewHolder_ViewBinding(ChannelsAdapter.ChannelsViewHolder target,
      View source) {
    this.target = target;

    // The lookup throws when the row has no view with this id or it is not a Button.
    target.channelButton = Utils.findRequiredViewAsType(source, R.id.channelButton, "field 'channelButton'", Button.class);
  }

  @Override
  public void unbind() {
    ChannelsAdapter.ChannelsViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.channelButton = null;
  }
}
