/*
 * Stand-in for the chat UI kit's smart reply row (com.cometchat.pro.uikit): suggested replies as tappable chips.
 */
package com.cometchat.pro.uikit;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import listeners.OnItemClickListener;

public class SmartReplyList extends RecyclerView {

    private final List<String> replies = new ArrayList<>();
    private OnItemClickListener<String> itemClickListener;

    public SmartReplyList(Context context) {
        this(context, null);
    }

    public SmartReplyList(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayoutManager(new LinearLayoutManager(context, HORIZONTAL, false));
        setAdapter(new Adapter<ViewHolder>() {
            @NonNull
            @Override
            public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                TextView chip = new TextView(parent.getContext());
                int padding = (int) (8 * getResources().getDisplayMetrics().density);
                chip.setPadding(2 * padding, padding, 2 * padding, padding);
                chip.setBackgroundResource(R.drawable.cometchat_chip);
                chip.setTextColor(getResources().getColor(R.color.cometchat_text));
                MarginLayoutParams params = new MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                params.setMargins(padding / 2, padding / 2, padding / 2, padding / 2);
                chip.setLayoutParams(params);
                return new ViewHolder(chip) {
                };
            }

            @Override
            public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
                String reply = replies.get(position);
                ((TextView) holder.itemView).setText(reply);
                holder.itemView.setOnClickListener(v -> {
                    if (itemClickListener != null) {
                        itemClickListener.OnItemClick(reply, holder.getAdapterPosition());
                    }
                });
            }

            @Override
            public int getItemCount() {
                return replies.size();
            }
        });
    }

    public void setItemClickListener(OnItemClickListener<String> itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setSmartReplyList(List<String> replies) {
        this.replies.clear();
        this.replies.addAll(replies);
        getAdapter().notifyDataSetChanged();
    }
}
