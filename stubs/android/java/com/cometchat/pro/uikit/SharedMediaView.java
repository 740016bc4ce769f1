/*
 * Stand-in for the chat UI kit's shared media view (com.cometchat.pro.uikit): the photos, videos, audio and files
 * exchanged in a conversation, newest first.
 */
package com.cometchat.pro.uikit;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cometchat.pro.core.CometChat;
import com.cometchat.pro.core.MessagesRequest;
import com.cometchat.pro.exceptions.CometChatException;
import com.cometchat.pro.models.BaseMessage;
import com.cometchat.pro.models.MediaMessage;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import utils.Utils;

public class SharedMediaView extends RecyclerView {

    private final List<MediaMessage> media = new ArrayList<>();
    private String receiverId;
    private String receiverType = "user";

    public SharedMediaView(Context context) {
        this(context, null);
    }

    public SharedMediaView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayoutManager(new LinearLayoutManager(context));
        setAdapter(new Adapter<ViewHolder>() {
            @NonNull
            @Override
            public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.cometchat_two_line_row, parent, false)) {
                };
            }

            @Override
            public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
                MediaMessage message = media.get(position);
                ImageView icon = holder.itemView.findViewById(R.id.cometchat_iv_icon);
                String url = message.getAttachment() != null ? message.getAttachment().getFileUrl() : null;
                if ("image".equals(message.getType()) && url != null && !url.isEmpty()) {
                    Picasso.get().load(url).placeholder(R.drawable.ic_contacts).fit().centerCrop().into(icon);
                } else {
                    icon.setImageResource(android.R.drawable.ic_menu_upload);
                }
                ((TextView) holder.itemView.findViewById(R.id.cometchat_tv_title))
                        .setText(message.getAttachment() != null ? message.getAttachment().getFileName() : Rows.preview(getContext(), message));
                ((TextView) holder.itemView.findViewById(R.id.cometchat_tv_subtitle))
                        .setText(Rows.preview(getContext(), message) + " · " + Utils.getLastMessageDate(message.getSentAt()));
            }

            @Override
            public int getItemCount() {
                return media.size();
            }
        });
    }

    public void setRecieverId(String receiverId) {
        this.receiverId = receiverId;
    }

    public void setRecieverType(String receiverType) {
        this.receiverType = receiverType;
    }

    public void reload() {
        MessagesRequest.MessagesRequestBuilder builder = new MessagesRequest.MessagesRequestBuilder().setLimit(100).setCategory("message");
        MessagesRequest request = ("user".equals(receiverType) ? builder.setUID(receiverId) : builder.setGUID(receiverId)).build();
        request.fetchPrevious(new CometChat.CallbackListener<List<BaseMessage>>() {
            @Override
            public void onSuccess(List<BaseMessage> messages) {
                media.clear();
                for (BaseMessage message : messages) {
                    if (message instanceof MediaMessage && message.getDeletedAt() == 0) {
                        media.add(0, (MediaMessage) message);
                    }
                }
                getAdapter().notifyDataSetChanged();
            }

            @Override
            public void onError(CometChatException e) {
                media.clear();
                getAdapter().notifyDataSetChanged();
            }
        });
    }
}
