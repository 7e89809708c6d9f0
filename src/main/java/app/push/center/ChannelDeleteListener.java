/*
 * Handles the confirming click of a channel delete dialog. It closes the dialog and asks HciHelper
 * to unsubscribe the channel for this device's registration id. Only on success does it remove the
 * channel from local push channel storage, from the tags of every stored subscription and from the
 * adapter's list. It then reports the outcome in a toast. The PushInfo's message field serves as
 * the channel id throughout.
 */
package app.push.center;

import android.content.DialogInterface;
import android.widget.Toast;

import app.alert.storage.PushEventStorage;
import app.push.PushAbo;
import app.talnolor.hcihelper.HciHelper;
import app.push.ui.ChannelAdapter;

import de.talnolor.common.R;
import de.talnolor.notification.registration.PushRegistrationHandler;

import java.util.List;

public class ChannelDeleteListener implements DialogInterface.OnClickListener {

    public final ChannelDeleteContext context;
    public final PushInfo channel;

    public ChannelDeleteListener(ChannelDeleteContext context, PushInfo channel) {
        this.context = context;
        this.channel = channel;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        ChannelAdapter adapter = this.context.adapter;
        PushInfo channel = this.channel;
        try {
            PushRegistrationHandler.getInstance();
            boolean deleted = HciHelper.unsubscribeChannel(adapter.context,
                    PushRegistrationHandler.getInstance().getRegistrationId(adapter.context), channel.message);
            if (deleted) {
                // drop the locally stored channel
                for (app.push.PushInfo pushChannel : HciHelper.getPushChannels(adapter.context)) {
                    // Only the first stored channel whose id equals the message is removed; later
                    // duplicates stay.
                    if (pushChannel.getId().equals(channel.message)) {
                        HciHelper.removeChannel(adapter.context, pushChannel);
                        break;
                    }
                }
                // remove the channel from every stored subscription
                for (String id : PushEventStorage.getAllIds(adapter.context)) {
                    PushAbo subscription = PushEventStorage.loadEvent(adapter.context, id);
                    if (subscription != null) {
                        List<String> channelIds = subscription.getTags();
                        // List.remove(Object) drops only the first matching tag, and each
                        // subscription is saved again even when it held no such tag.
                        channelIds.remove(channel.message);
                        subscription.setTags(channelIds);
                        PushEventStorage.saveEvent(adapter.context, subscription.getSubject(), subscription);
                    }
                }
                // The adapter list changes only after storage is updated, and notifyDataSetChanged
                // must follow so the row disappears.
                adapter.channels.remove(channel);
                adapter.notifyDataSetChanged();
            }
            Toast.makeText(adapter.context,
                    deleted ? R.string.haf_push_channel_delete_successful : R.string.haf_error_push_channel_delete,
                    Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            // Any exception, including one thrown after the unsubscribe succeeded, gives the error
            // toast, and steps already done stay done.
            Toast.makeText(adapter.context, R.string.haf_error_push_channel_delete, Toast.LENGTH_SHORT).show();
        }
    }
}
