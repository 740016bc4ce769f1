/*
 * Stand-in for the chat UI kit's conversation list (com.cometchat.pro.uikit): one row per conversation with the
 * peer, the last message, its time and the unread count; kept up to date from incoming messages and receipts.
 */
package com.cometchat.pro.uikit;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cometchat.pro.core.CometChat;
import com.cometchat.pro.models.BaseMessage;
import com.cometchat.pro.models.Conversation;
import com.cometchat.pro.models.MessageReceipt;
import com.cometchat.pro.models.User;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import listeners.OnItemClickListener;
import utils.Utils;

/**
 * Holds every conversation in display order and, in shown, those whose peer name contains the
 * lower-cased query; each change ends in refresh, which rebuilds shown and redraws.
 * setConversationList merges by conversation id, but messages and receipts find their row by peer
 * uid, so only conversations with a User peer are updated. refreshConversation moves that row to
 * the top, creating it when absent with an id of both uids in sorted order (me and bob give
 * bob_user_me), and adds one unread only for a newer, unedited, undeleted message from the peer. A
 * receipt from the peer stamps delivered or read time on a last message whose id is not above it,
 * shown by bind as one or two ticks on my messages.
 */
public class CometChatConversationList extends RecyclerView {

    private final List<Conversation> conversations = new ArrayList<>();
    private final List<Conversation> shown = new ArrayList<>();
    private String query = "";
    private OnItemClickListener<Conversation> itemClickListener;

    public CometChatConversationList(Context context) {
        this(context, null);
    }

    public CometChatConversationList(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayoutManager(new LinearLayoutManager(context));
        setAdapter(new Adapter<ViewHolder>() {
            @NonNull
            @Override
            public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.cometchat_conversation_row, parent, false)) {
                };
            }

            @Override
            public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
                bind(holder.itemView, shown.get(position), holder);
            }

            @Override
            public int getItemCount() {
                return shown.size();
            }
        });
    }

    public void setItemClickListener(OnItemClickListener<Conversation> itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /** Adds the conversations (a conversation already listed is replaced). */
    public void setConversationList(List<Conversation> list) {
        for (Conversation conversation : list) {
            int index = indexOf(conversation.getConversationId());
            if (index >= 0) {
                conversations.set(index, conversation);
            } else {
                conversations.add(conversation);
            }
        }
        refresh();
    }

    public void clearList() {
        conversations.clear();
        refresh();
    }

    /** Shows only the conversations whose peer's name contains the text (case ignored). */
    public void searchConversation(String text) {
        query = text != null ? text.toLowerCase(Locale.ROOT) : "";
        refresh();
    }

    /** Puts a new, edited or deleted message into its conversation, which moves to the top. */
    public void refreshConversation(BaseMessage message) {
        User me = CometChat.getLoggedInUser();
        if (message == null || message.getSender() == null || !"user".equals(message.getReceiverType())) {
            return;
        }
        boolean mine = me != null && me.getUid().equals(message.getSender().getUid());
        String peerUid = mine ? message.getReceiverUid() : message.getSender().getUid();
        int index = indexOfPeer(peerUid);
        Conversation conversation;
        if (index >= 0) {
            conversation = conversations.remove(index);
        } else {
            User peer = mine ? (message.getReceiver() instanceof User ? (User) message.getReceiver() : null) : message.getSender();
            if (peer == null || me == null) {
                return;
            }
            String a = me.getUid();
            conversation = new Conversation(a.compareTo(peerUid) < 0 ? a + "_user_" + peerUid : peerUid + "_user_" + a, peer);
        }
        BaseMessage last = conversation.getLastMessage();
        boolean isNew = last == null || message.getId() > last.getId();
        if (isNew && !mine && message.getEditedAt() == 0 && message.getDeletedAt() == 0) {
            conversation.setUnreadMessageCount(conversation.getUnreadMessageCount() + 1);
        }
        if (isNew || message.getId() == last.getId()) {
            conversation.setLastMessage(message);
            conversation.setUpdatedAt(message.getSentAt());
        }
        conversations.add(0, conversation);
        refresh();
    }

    /** Marks my last message to the receipt's sender as delivered or read. */
    public void setReciept(MessageReceipt receipt) {
        if (receipt == null || receipt.getSender() == null) {
            return;
        }
        int index = indexOfPeer(receipt.getSender().getUid());
        BaseMessage last = index >= 0 ? conversations.get(index).getLastMessage() : null;
        if (last != null && last.getId() <= receipt.getMessageId() && !receipt.getSender().getUid().equals(last.getSender().getUid())) {
            if ("delivered".equals(receipt.getReceiptType())) {
                last.setDeliveredAt(receipt.getTimestamp());
            } else {
                last.setReadAt(receipt.getTimestamp());
            }
            refresh();
        }
    }

    private int indexOf(String conversationId) {
        for (int i = 0; i < conversations.size(); i++) {
            if (conversations.get(i).getConversationId().equals(conversationId)) {
                return i;
            }
        }
        return -1;
    }

    private int indexOfPeer(String uid) {
        for (int i = 0; i < conversations.size(); i++) {
            Object with = conversations.get(i).getConversationWith();
            if (with instanceof User && ((User) with).getUid().equals(uid)) {
                return i;
            }
        }
        return -1;
    }

    private void refresh() {
        shown.clear();
        for (Conversation conversation : conversations) {
            if (query.isEmpty() || name(conversation).toLowerCase(Locale.ROOT).contains(query)) {
                shown.add(conversation);
            }
        }
        getAdapter().notifyDataSetChanged();
    }

    private static String name(Conversation conversation) {
        Object with = conversation.getConversationWith();
        String name = with instanceof User ? ((User) with).getName() : null;
        return name != null ? name : "";
    }

    private void bind(View row, Conversation conversation, ViewHolder holder) {
        Object with = conversation.getConversationWith();
        if (with instanceof User) {
            Rows.showUser(row.findViewById(R.id.cometchat_avatar), (User) with);
        }
        ((TextView) row.findViewById(R.id.cometchat_tv_name)).setText(name(conversation));
        BaseMessage last = conversation.getLastMessage();
        User me = CometChat.getLoggedInUser();
        String ticks = "";
        if (last != null && me != null && last.getSender() != null && me.getUid().equals(last.getSender().getUid())) {
            ticks = last.getReadAt() != 0 ? "✓✓ " : last.getDeliveredAt() != 0 ? "✓ " : "";
        }
        ((TextView) row.findViewById(R.id.cometchat_tv_message)).setText(ticks + Rows.preview(getContext(), last));
        long time = last != null ? last.getSentAt() : conversation.getUpdatedAt();
        ((TextView) row.findViewById(R.id.cometchat_tv_time)).setText(time != 0 ? Utils.getLastMessageDate(time) : "");
        TextView unread = row.findViewById(R.id.cometchat_tv_unread);
        unread.setText(String.valueOf(conversation.getUnreadMessageCount()));
        unread.setVisibility(conversation.getUnreadMessageCount() > 0 ? VISIBLE : GONE);
        row.setOnClickListener(v -> {
            if (itemClickListener != null) {
                itemClickListener.OnItemClick(conversation, holder.getAdapterPosition());
            }
        });
    }
}
