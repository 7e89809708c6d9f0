/*
 * Wearable listener service entry for channels: each opened channel gets a new MessageChannel and
 * a MessageReader bound to that channel, and the reader receives the channel's input stream.
 */
package app.wearable;

import com.google.android.gms.wearable.ChannelClient;
import com.google.android.gms.wearable.WearableListenerService;

/**
 * Receives the channels that a watch opens to the phone: the watch writes one request line, the
 * phone runs it over HTTP and writes the response back on the same channel (MessageReader).
 */
public class WearableRequestService extends WearableListenerService {

    @Override
    public void onChannelOpened(ChannelClient.Channel channel) {
        // A new MessageChannel for each channel; its streams are still served on the shared static
        // executor.
        MessageChannel messageChannel = new MessageChannel(this);
        messageChannel.receive(channel, new MessageReader(this, messageChannel, channel));
    }
}
