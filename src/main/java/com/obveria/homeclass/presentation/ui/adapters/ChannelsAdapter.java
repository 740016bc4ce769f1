/*
 * Shows a list of channels as buttons in a RecyclerView. refresh replaces the adapter's own copy
 * of the list and redraws everything, and each row inflates the channel item layout. Binding looks
 * up the button background by the channel's image name among drawable resources, sets the title,
 * and reports taps on the row or the button to the listener.
 */
package com.obveria.homeclass.presentation.ui.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obveria.homeclass.R;
import com.obveria.homeclass.presentation.domain.model.Channel;

import java.util.ArrayList;
import java.util.List;

public class ChannelsAdapter extends RecyclerView.Adapter<ChannelsAdapter.ChannelsViewHolder> {

    private static final String TAG = "ChannelsAdapter";

    private OnDirectedActivitiesListener listener;
    /**
     * Owned by the adapter; refresh copies into it, so later changes to the caller's list are not
     * seen until the next refresh.
     */
    private ArrayList<Channel> channels = new ArrayList<>();
    private Context context;

    public ChannelsAdapter(Context context, OnDirectedActivitiesListener listener) {
        this.listener = listener;
        this.context = context;
    };

    @Override
    public ChannelsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_channel_vimeo, parent, false);

        return new ChannelsViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ChannelsViewHolder holder, int position) {
        final Channel channel = channels.get(position);

        // The name is resolved at run time, e.g. image "yoga" maps to the id of drawable yoga; a
        // name with no match yields 0.
        int resourceId = context.getResources().getIdentifier(channel.getImage(), "drawable", context.getPackageName());
        holder.channelButton.setBackgroundResource(resourceId);

        holder.channelButton.setText(channel.getTitle());
        // Both the row and the button get the listener, so a tap reports the channel wherever it
        // lands.
        holder.itemView.setOnClickListener(view -> listener.onChannelClicked(channel));
        holder.channelButton.setOnClickListener(view -> listener.onChannelClicked(channel));
    }

    @Override
    public int getItemCount() {
        return channels.size();
    }

    public void refresh(List<Channel> channels) {
        this.channels.clear();
        this.channels.addAll(channels);
        // Every row is redrawn, with no per-item change animations.
        notifyDataSetChanged();
    }

    public static class ChannelsViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.channelButton)
        Button channelButton;

        public ChannelsViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    public interface OnDirectedActivitiesListener {
        void onChannelClicked(Channel channel);
    }

}
