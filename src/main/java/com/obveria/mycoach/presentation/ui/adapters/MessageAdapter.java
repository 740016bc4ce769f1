/*
 * Holds its own ordered copy of a chat's messages and binds each one into a single row layout
 * whose look depends on whether it is an action, the logged-in user's own message, or another
 * sender's message. New and edited messages are matched by id and either replaced in place or
 * appended, while older pages are put in front of the list. Receipts set delivery and read times
 * on the stored message objects themselves, and rows are rebound to show the marks. At most one
 * audio message plays at a time through one shared MediaPlayer. Sticky header ids group the rows
 * by calendar day.
 */
package com.obveria.mycoach.presentation.ui.adapters;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.cometchat.pro.core.CometChat;
import com.cometchat.pro.models.Action;
import com.cometchat.pro.models.BaseMessage;
import com.cometchat.pro.models.MediaMessage;
import com.cometchat.pro.models.MessageReceipt;
import com.cometchat.pro.models.TextMessage;
import com.cometchat.pro.models.User;
import com.obveria.mycoach.R;
import com.squareup.picasso.Picasso;

import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import listeners.StickyHeaderAdapter;

/**
 * The messages of one chat, oldest first, under a header per day: text, image, video, audio
 * (played on tap), file, action and deleted rows, with delivery and read marks on the logged-in
 * user's own messages. A long press adds a message to the selection or takes it out, and reports
 * the whole selection.
 */
public class MessageAdapter extends RecyclerView.Adapter<MessageAdapter.MessageViewHolder> implements StickyHeaderAdapter {

    /**
     * Receives a copy of the selection after every long-press toggle.
     */
    public interface OnMessageLongClick {
        void setLongMessageClick(List<BaseMessage> selectedItems);
    }

    private final Context context;
    private final String type;
    private final OnMessageLongClick onMessageLongClick;
    /**
     * The adapter's own list, so later changes to the list passed in do not affect what is shown.
     */
    private final List<BaseMessage> messages = new ArrayList<>();
    /**
     * Long-press selection, matched with equals by contains and remove.
     */
    private final List<BaseMessage> selectedItems = new ArrayList<>();
    /**
     * One extra highlighted message set from outside by id; -1 means none.
     */
    private int selectedMessageId = -1;
    private MediaPlayer mediaPlayer;
    /**
     * Id of the message whose audio is loaded into mediaPlayer, or -1 when nothing plays.
     */
    private int playingMessageId = -1;

    public MessageAdapter(Context context, List<BaseMessage> messages, String type, OnMessageLongClick onMessageLongClick) {
        this.context = context;
        this.type = type;
        this.onMessageLongClick = onMessageLongClick;
        this.messages.addAll(messages);
    }

    @NonNull
    @Override
    public MessageViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MessageViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_message, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull MessageViewHolder holder, int position) {
        BaseMessage message = messages.get(position);
        User me = CometChat.getLoggedInUser();
        // A message counts as mine only when a user is logged in and the sender's uid equals that
        // user's uid.
        boolean mine = me != null && message.getSender() != null && me.getUid().equals(message.getSender().getUid());
        // An action is either an Action object or any message with the category "action".
        boolean action = message instanceof Action || "action".equals(message.getCategory());

        holder.row.setGravity(action ? Gravity.CENTER_HORIZONTAL : mine ? Gravity.END : Gravity.START);
        // Highlighted when the message is in the selection or its id matches selectedMessageId; a
        // colour of 0 is transparent.
        holder.row.setBackgroundColor(selectedItems.contains(message) || message.getId() == selectedMessageId
                ? ContextCompat.getColor(context, R.color.coach_selected_message) : 0);
        holder.bubble.setBackgroundResource(mine ? R.drawable.coach_bubble_mine : R.drawable.coach_bubble_theirs);
        holder.text.setTextColor(ContextCompat.getColor(context, mine ? R.color.white : R.color.black));
        // The sender's name appears only on others' non-action messages, and only when the adapter
        // type is not "user".
        holder.sender.setVisibility(!mine && !action && !"user".equals(type) && message.getSender() != null ? View.VISIBLE : View.GONE);
        if (message.getSender() != null) {
            holder.sender.setText(message.getSender().getName());
        }
        // Holders are recycled, so the image, the text visibility and the click listener are reset
        // before every bind; otherwise a previous row's image or tap action would carry over.
        holder.image.setVisibility(View.GONE);
        holder.text.setVisibility(View.VISIBLE);
        holder.itemView.setOnClickListener(null);

        // A deleted message shows the deleted label, whatever its type.
        if (message.getDeletedAt() != 0) {
            holder.text.setText(R.string.message_deleted);
        } else if (action) {
            holder.text.setText(message instanceof Action ? ((Action) message).getAction() : message.getType());
        } else if (message instanceof TextMessage) {
            holder.text.setText(((TextMessage) message).getText());
        } else if (message instanceof MediaMessage && ((MediaMessage) message).getAttachment() != null) {
            bindMedia(holder, (MediaMessage) message);
        } else {
            holder.text.setText(message.getType());
        }

        // Times are stored in seconds and Date needs milliseconds, hence the multiplication by
        // 1000; a sentAt of 0 leaves the time empty.
        String time = message.getSentAt() != 0 ? new SimpleDateFormat("HH:mm", Locale.getDefault()).format(new Date(message.getSentAt() * 1000)) : "";
        // Only my messages get marks: a read time gives the double tick, otherwise a delivery time
        // gives the single tick.
        String receipt = !mine ? "" : message.getReadAt() != 0 ? " ✓✓" : message.getDeliveredAt() != 0 ? " ✓" : "";
        holder.info.setText(time + receipt);
        holder.info.setVisibility(action ? View.GONE : View.VISIBLE);

        holder.itemView.setOnLongClickListener(v -> {
            // remove returns false when the message was not selected, so one long press toggles
            // the selection.
            if (!selectedItems.remove(message)) {
                selectedItems.add(message);
            }
            notifyItemChanged(holder.getAdapterPosition());
            // A copy is passed, so the listener cannot change the adapter's selection.
            onMessageLongClick.setLongMessageClick(new ArrayList<>(selectedItems));
            return true;
        });
    }

    private void bindMedia(MessageViewHolder holder, MediaMessage message) {
        String url = message.getAttachment().getFileUrl();
        // Image, audio and video get their own rows; every other media type is shown as a file.
        switch (message.getType()) {
            case "image":
                holder.text.setVisibility(View.GONE);
                holder.image.setVisibility(View.VISIBLE);
                Picasso.get().load(url).placeholder(R.drawable.avatar).error(R.drawable.avatar).into(holder.image);
                holder.itemView.setOnClickListener(v -> open(url));
                break;
            case "audio":
                // The label reads "stop" only on the message that is currently loaded into the
                // player.
                holder.text.setText(message.getId() == playingMessageId ? R.string.message_audio_stop : R.string.message_audio_play);
                holder.itemView.setOnClickListener(v -> playAudio(message));
                break;
            case "video":
                holder.text.setText(context.getString(R.string.message_video, message.getAttachment().getFileName()));
                holder.itemView.setOnClickListener(v -> open(url));
                break;
            default:
                holder.text.setText(context.getString(R.string.message_file, message.getAttachment().getFileName()));
                holder.itemView.setOnClickListener(v -> open(url));
                break;
        }
    }

    private void open(String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // NEW_TASK lets startActivity work when the context is not an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    private void playAudio(MediaMessage message) {
        // Checked before stopPlayingAudio, because stopping resets playingMessageId to -1.
        boolean same = message.getId() == playingMessageId;
        stopPlayingAudio();
        // Tapping the message that is already playing only stops it.
        if (same) {
            return;
        }
        MediaPlayer player = new MediaPlayer();
        try {
            player.setDataSource(message.getAttachment().getFileUrl());
            // prepareAsync returns at once, and playback starts when the player reports that it is
            // prepared.
            player.setOnPreparedListener(MediaPlayer::start);
            player.setOnCompletionListener(mp -> stopPlayingAudio());
            player.prepareAsync();
            // The player is kept only after setDataSource succeeds; on an IOException it is
            // released and the adapter stays with nothing playing.
            mediaPlayer = player;
            playingMessageId = message.getId();
        } catch (IOException e) {
            player.release();
        }
        // Rebinds every row so that the play and stop labels follow the new state.
        notifyDataSetChanged();
    }

    /**
     * Public so that the host can stop playback, for example when the chat is left; it does
     * nothing when no player exists.
     */
    public void stopPlayingAudio() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
            playingMessageId = -1;
            notifyDataSetChanged();
        }
    }

    @Override
    public int getItemCount() {
        return messages.size();
    }

    public void clear() {
        messages.clear();
        selectedItems.clear();
        notifyDataSetChanged();
    }

    public void addMessage(BaseMessage message) {
        // An id already in the list replaces that row in place; a new id is appended as the newest
        // row.
        int index = indexOf(message.getId());
        if (index >= 0) {
            messages.set(index, message);
            notifyItemChanged(index);
        } else {
            messages.add(message);
            notifyItemInserted(messages.size() - 1);
        }
    }

    /** The message with the same id takes the new one's place (an edit or a deletion). */
    public void setUpdatedMessage(BaseMessage message) {
        // Messages whose id is not in the list are ignored.
        int index = indexOf(message.getId());
        if (index >= 0) {
            messages.set(index, message);
            notifyItemChanged(index);
        }
    }

    /** Puts the next older page before the messages shown. */
    public void updateList(List<BaseMessage> olderMessages) {
        List<BaseMessage> page = new ArrayList<>();
        for (BaseMessage message : olderMessages) {
            // Ids already shown are skipped, so overlapping pages do not create duplicate rows.
            if (indexOf(message.getId()) < 0) {
                page.add(message);
            }
        }
        // Inserted at the top in the page's own order, then announced as a range starting at 0.
        messages.addAll(0, page);
        notifyItemRangeInserted(0, page.size());
    }

    public void clearLongClickSelectedItem() {
        selectedItems.clear();
        selectedMessageId = -1;
        notifyDataSetChanged();
    }

    /**
     * Does not notify, so the highlight appears on the next bind.
     */
    public void setSelectedMessage(int id) {
        selectedMessageId = id;
    }

    public BaseMessage getLastMessage() {
        // Returns null when the list is empty.
        return messages.isEmpty() ? null : messages.get(messages.size() - 1);
    }

    public void setDeliveryReceipts(MessageReceipt receipt) {
        // Covers all of my messages with an id up to the receipt's id; a receipt for id 40 marks
        // my messages 38 and 40 but not 41, and times already set are kept.
        for (BaseMessage message : ownMessagesUpTo(receipt.getMessageId())) {
            if (message.getDeliveredAt() == 0) {
                message.setDeliveredAt(receipt.getTimestamp());
            }
        }
        notifyDataSetChanged();
    }

    public void setReadReceipts(MessageReceipt receipt) {
        for (BaseMessage message : ownMessagesUpTo(receipt.getMessageId())) {
            // A read receipt also counts as a delivery for messages that have no delivery time
            // yet.
            if (message.getDeliveredAt() == 0) {
                message.setDeliveredAt(receipt.getTimestamp());
            }
            if (message.getReadAt() == 0) {
                message.setReadAt(receipt.getTimestamp());
            }
        }
        notifyDataSetChanged();
    }

    private List<BaseMessage> ownMessagesUpTo(int id) {
        List<BaseMessage> own = new ArrayList<>();
        User me = CometChat.getLoggedInUser();
        for (BaseMessage message : messages) {
            // Linear scan over every message; nothing is returned when no user is logged in.
            if (me != null && message.getId() <= id && message.getSender() != null && me.getUid().equals(message.getSender().getUid())) {
                own.add(message);
            }
        }
        return own;
    }

    private int indexOf(int id) {
        // Linear search by id; returns -1 when the id is not found.
        for (int i = 0; i < messages.size(); i++) {
            if (messages.get(i).getId() == id) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public long getHeaderId(int position) {
        Calendar day = Calendar.getInstance();
        day.setTimeInMillis(messages.get(position).getSentAt() * 1000);
        // Year Y and day-of-year D give Y*1000 + D. Since D is at most 366, different days never
        // share an id, and rows on the same day share one header.
        return day.get(Calendar.YEAR) * 1000L + day.get(Calendar.DAY_OF_YEAR);
    }

    @Override
    public String getHeaderText(int position) {
        // Header text is the sent date in the default locale's medium date format.
        return DateFormat.getDateInstance(DateFormat.MEDIUM).format(new Date(messages.get(position).getSentAt() * 1000));
    }

    static class MessageViewHolder extends RecyclerView.ViewHolder {
        final LinearLayout row;
        final LinearLayout bubble;
        final TextView sender;
        final ImageView image;
        final TextView text;
        final TextView info;

        MessageViewHolder(View itemView) {
            super(itemView);
            // The root of item_message must be a LinearLayout for this cast to work.
            row = (LinearLayout) itemView;
            bubble = itemView.findViewById(R.id.message_bubble);
            sender = itemView.findViewById(R.id.message_sender);
            image = itemView.findViewById(R.id.message_image);
            text = itemView.findViewById(R.id.message_text);
            info = itemView.findViewById(R.id.message_info);
        }
    }
}
