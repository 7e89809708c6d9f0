/*
 * Serves one request arriving on a wearable channel: reads a single text line from the incoming
 * stream, sends it through HttpRequestTask, and asks the channel to write the response back to the
 * same node through a MessageWriter. A failed read or request sends no reply, and the input
 * streams are closed in every case.
 */
package app.wearable;

import android.content.Context;
import android.util.Log;

import app.base.ServerException;
import app.http.HttpRequestTask;
import app.util.AppUtils;

import com.google.android.gms.wearable.ChannelClient;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public final class MessageReader implements MessageChannel.ResultCallback {
    public final Context context;

    public final MessageChannel channel;
    /**
     * The channel the message came on; the reply goes back to it, and its node id and path appear
     * in debug logs.
     */
    public final ChannelClient.Channel node;

    public MessageReader(Context context, MessageChannel channel, ChannelClient.Channel source) {
        this.context = context;
        this.channel = channel;
        this.node = source;
    }

    @Override
    public void onError(int statusCode) {

    }

    @Override
    public void onResult(Object result) {
        InputStream inputStream = (InputStream) result;
        BufferedReader bufferedReader = null;
        try {
            bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
            // Only the first line is used, so the message must fit on one line; the rest of the
            // stream is not read.
            String message = bufferedReader.readLine();

            byte[] responseBytes = null;

            try {
                responseBytes = new HttpRequestTask(context).request(message);
                channel.sendTo(node, new MessageWriter(this, responseBytes));
            } catch (ServerException e) {
                e.printStackTrace();
            }
        } catch (IOException e) {
            if (AppUtils.isDebugBuild())
                Log.w("TEMP","Could not read message from smartwatch to given node.\n"
                          + "Node ID: " + node.getNodeId() + "\n"
                          + "Path: " + node.getPath() + "\n"
                          + "Error message: " + e.getMessage() + "\n"
                          + "Error cause: " + e.getCause());
        } finally {
            // Reached on success and on failure, so both streams are closed either way.
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
                if (bufferedReader != null) {
                    bufferedReader.close();
                }
            } catch (IOException e) {
                if (AppUtils.isDebugBuild()) {
                    new StringBuilder().append("onChannelOpened: onResult: Could not close buffered reader.\n").append("Node ID: ").append(node.getNodeId()).append("\n").append("Path: ").append(node.getPath()).append("\n").append("Error message: ").append(e.getMessage()).append("\n").append("Error cause: ").append(e.getCause()).toString();
                }
            }
        }
    }
}
