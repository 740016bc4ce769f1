/*
 * A RecyclerView adapter that keeps its own copy of the ranking rows and the current user's id,
 * both replaced together by refresh, which then redraws every row. Binding compares each row's
 * user id with that id. The matching row gets the accent colour as its background, with white
 * text. Other rows get a transparent background, the default text colour and an accent-coloured
 * position. The accent is the customization's colour when present, otherwise the app colour.
 */
package com.obveria.social.presentation.ui.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.obveria.api.Custom;
import com.obveria.api.RankingUser;
import com.obveria.social.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of the club ranking: position, photo, name and points; the user's own row in the club colour.
 */
public class RankingAdapter extends RecyclerView.Adapter<RankingAdapter.Holder> {

    private final Context context;
    private final int color;
    private final List<RankingUser> rankingUsers = new ArrayList<>();
    private int me;

    public RankingAdapter(Context context, Custom custom) {
        this.context = context;
        // Color.parseColor expects a string such as "#FF8800" and throws IllegalArgumentException
        // on anything it cannot parse. A null Custom or a null colour falls back to colorApp.
        this.color = custom != null && custom.getColor() != null ? Color.parseColor(custom.getColor())
                : ContextCompat.getColor(context, R.color.colorApp);
    }

    public void refresh(List<RankingUser> users, int me) {
        // me is set before notifyDataSetChanged so the rebind uses the new id. The rows are copied
        // into this adapter's list, so later changes to the caller's list show only after the next
        // refresh.
        this.me = me;
        rankingUsers.clear();
        rankingUsers.addAll(users);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_ranking_challenge, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        RankingUser user = rankingUsers.get(position);
        boolean mine = user.getUserId() == me;
        holder.tvPosition.setText(String.valueOf(user.getPosition()));
        holder.tvName.setText(user.getUser());
        holder.tvPoints.setText(context.getString(R.string.ranking_points, user.getPoints()));
        // Every bind sets the background and all text colours explicitly. A recycled holder would
        // otherwise keep the highlighting of the row it last showed.
        holder.itemView.setBackgroundColor(mine ? color : Color.TRANSPARENT);
        int text = ContextCompat.getColor(context, mine ? R.color.white : R.color.colorText);
        holder.tvName.setTextColor(text);
        holder.tvPoints.setTextColor(text);
        // On the user's own row the position turns white like the rest. Elsewhere it takes the
        // accent, so it stays visible on the transparent background.
        holder.tvPosition.setTextColor(mine ? text : color);
        // A null or empty photo url shows the avatar directly. A url that fails to load also ends
        // on the avatar through error().
        if (user.getFoto() != null && !user.getFoto().isEmpty()) {
            Picasso.get().load(user.getFoto()).fit().centerCrop().error(R.drawable.avatar).into(holder.ivPhoto);
        } else {
            holder.ivPhoto.setImageResource(R.drawable.avatar);
        }
    }

    @Override
    public int getItemCount() {
        return rankingUsers.size();
    }

    /**
     * Holds the row's views, looked up once when the row is inflated and reused on every bind.
     */
    static class Holder extends RecyclerView.ViewHolder {
        final TextView tvPosition;
        final TextView tvName;
        final TextView tvPoints;
        final ImageView ivPhoto;

        Holder(View itemView) {
            super(itemView);
            tvPosition = itemView.findViewById(R.id.tvPosition);
            tvName = itemView.findViewById(R.id.tvName);
            tvPoints = itemView.findViewById(R.id.tvPoints);
            ivPhoto = itemView.findViewById(R.id.ivPhoto);
        }
    }
}
