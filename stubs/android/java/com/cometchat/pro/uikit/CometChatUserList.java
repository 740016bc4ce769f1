/*
 * Stand-in for the chat UI kit's user list (com.cometchat.pro.uikit): one row per user with avatar, name and status.
 */
package com.cometchat.pro.uikit;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cometchat.pro.models.User;

import java.util.ArrayList;
import java.util.List;

import listeners.OnItemClickListener;

/**
 * setUserList and searchUserList both replace every user with the given list, null leaving it
 * empty, and redraw; rows show avatar, name and status, and a click passes the user and its
 * current adapter position to the listener if one is set.
 */
public class CometChatUserList extends RecyclerView {

    private final List<User> users = new ArrayList<>();
    private OnItemClickListener<User> itemClickListener;

    public CometChatUserList(Context context) {
        this(context, null);
    }

    public CometChatUserList(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayoutManager(new LinearLayoutManager(context));
        setAdapter(new Adapter<ViewHolder>() {
            @NonNull
            @Override
            public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.cometchat_user_row, parent, false)) {
                };
            }

            @Override
            public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
                User user = users.get(position);
                Rows.showUser(holder.itemView.findViewById(R.id.cometchat_avatar), user);
                ((TextView) holder.itemView.findViewById(R.id.cometchat_tv_name)).setText(user.getName());
                ((TextView) holder.itemView.findViewById(R.id.cometchat_tv_status)).setText(user.getStatus());
                holder.itemView.setOnClickListener(v -> {
                    if (itemClickListener != null) {
                        itemClickListener.OnItemClick(user, holder.getAdapterPosition());
                    }
                });
            }

            @Override
            public int getItemCount() {
                return users.size();
            }
        });
    }

    public void setItemClickListener(OnItemClickListener<User> itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setUserList(List<User> list) {
        show(list);
    }

    public void searchUserList(List<User> list) {
        show(list);
    }

    private void show(List<User> list) {
        users.clear();
        if (list != null) {
            users.addAll(list);
        }
        getAdapter().notifyDataSetChanged();
    }
}
