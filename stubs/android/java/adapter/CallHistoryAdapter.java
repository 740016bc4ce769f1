/*
 * Stand-in for the chat UI kit's call history adapter (adapter package of the UI kit): one row per call message,
 * with its direction, type, status and date.
 */
package adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.cometchat.pro.core.Call;
import com.cometchat.pro.core.CometChat;
import com.cometchat.pro.models.BaseMessage;
import com.cometchat.pro.models.User;
import com.cometchat.pro.uikit.R;

import java.util.ArrayList;
import java.util.List;

import utils.Utils;

public class CallHistoryAdapter extends RecyclerView.Adapter<CallHistoryAdapter.CallViewHolder> {

    private final Context context;
    private final List<BaseMessage> calls = new ArrayList<>();

    public CallHistoryAdapter(Context context, List<BaseMessage> calls) {
        this.context = context;
        this.calls.addAll(calls);
    }

    /** Adds a page of calls, keeping those already shown (same id: the newer copy). */
    public void updateList(List<BaseMessage> page) {
        for (BaseMessage call : page) {
            int index = indexOf(call.getId());
            if (index >= 0) {
                calls.set(index, call);
            } else {
                calls.add(call);
            }
        }
        notifyDataSetChanged();
    }

    private int indexOf(int id) {
        for (int i = 0; i < calls.size(); i++) {
            if (calls.get(i).getId() == id) {
                return i;
            }
        }
        return -1;
    }

    @NonNull
    @Override
    public CallViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new CallViewHolder(LayoutInflater.from(context).inflate(R.layout.cometchat_two_line_row, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull CallViewHolder holder, int position) {
        BaseMessage call = calls.get(position);
        User me = CometChat.getLoggedInUser();
        boolean outgoing = me != null && call.getSender() != null && me.getUid().equals(call.getSender().getUid());
        holder.title.setText(context.getString(outgoing ? R.string.cometchat_call_outgoing : R.string.cometchat_call_incoming, call.getType()));
        String status = call instanceof Call && ((Call) call).getCallStatus() != null ? ((Call) call).getCallStatus() + " · " : "";
        holder.subtitle.setText(status + Utils.getLastMessageDate(call.getSentAt()));
        holder.icon.setImageResource("video".equals(call.getType()) ? android.R.drawable.presence_video_online : android.R.drawable.sym_action_call);
    }

    @Override
    public int getItemCount() {
        return calls.size();
    }

    static class CallViewHolder extends RecyclerView.ViewHolder {
        final ImageView icon;
        final TextView title;
        final TextView subtitle;

        CallViewHolder(View view) {
            super(view);
            icon = view.findViewById(R.id.cometchat_iv_icon);
            title = view.findViewById(R.id.cometchat_tv_title);
            subtitle = view.findViewById(R.id.cometchat_tv_subtitle);
        }
    }
}
