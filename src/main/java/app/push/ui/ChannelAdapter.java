/*
 * Lists push channels, one row per PushInfo, showing its title next to a delete button. Tapping
 * delete opens a confirmation dialog through HciHelper. The dialog gets the tapped channel and a
 * ChannelDeleteContext built from this adapter and its context.
 */
package app.push.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.talnolor.hcihelper.HciHelper;
import app.push.center.ChannelDeleteContext;
import app.push.center.ChannelDeleteDialog;
import app.push.center.PushInfo;

import de.talnolor.android.R;

import java.util.List;

public class ChannelAdapter extends RecyclerView.Adapter {

    public Context context;
    /**
     * Read directly on every count and bind, so a change to this list shows only after the adapter
     * is notified.
     */
    public List<PushInfo> channels;

    public ChannelAdapter(Context context, List<PushInfo> channels) {
        this.context = context;
        this.channels = channels;
    }

    @Override
    public int getItemCount() {
        return channels.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever creates ChannelViewHolder.
        ChannelViewHolder channelViewHolder = (ChannelViewHolder) holder;
        PushInfo pushInfo = channels.get(position);
        // A new delete context is built on every bind from this adapter and the adapter's context.
        ChannelDeleteContext channelDeleteContext = new ChannelDeleteContext(context, this);

        channelViewHolder.nameView.setText(pushInfo.title);
        // The listener captures the PushInfo bound at this position, so a recycled holder gets a
        // new one on its next bind.
        channelViewHolder.deleteButton.setOnClickListener(view ->
                ChannelViewHolder.confirmDelete(channelDeleteContext, pushInfo, view));
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // Inflated with attachToRoot false because RecyclerView attaches the row itself.
        return new ChannelViewHolder(inflater.inflate(R.layout.haf_view_push_channel_entry, parent, false));
    }

    public static class ChannelViewHolder extends RecyclerView.ViewHolder {

        public final TextView nameView;
        public final ImageButton deleteButton;

        public ChannelViewHolder(@NonNull View itemView) {
            super(itemView);
            nameView = itemView.findViewById(de.talnolor.common.R.id.text_push_channel_name);
            deleteButton = itemView.findViewById(de.talnolor.common.R.id.btn_push_delete_channel);
        }

        public static void confirmDelete(ChannelDeleteContext channelDeleteContext, PushInfo pushInfo, View view) {
            HciHelper.confirmUserAgreement(channelDeleteContext.context, new ChannelDeleteDialog(channelDeleteContext, pushInfo));
        }

    }

}
