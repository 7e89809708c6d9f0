/*
 * Writes the response bytes held for a MessageReader into the output stream that the channel
 * supplies, then closes that stream.
 */
package app.wearable;

import app.util.AppUtils;

import java.io.IOException;
import java.io.OutputStream;

public class MessageWriter implements MessageChannel.ResultCallback {
    public final byte[] payload;
    /**
     * Used only for the node id and path in debug messages.
     */
    public final MessageReader sender;

    public MessageWriter(MessageReader sender, byte[] payload) {
        this.sender = sender;
        this.payload = payload;
    }

    /**
     * A channel error ends the exchange with nothing written.
     */
    @Override
    public void onError(int statusCode) {
    }

    @Override
    public void onResult(Object result) {
        OutputStream outputStream = (OutputStream) result;
        try {
            // The whole payload goes out in one write, and the stream is closed afterwards in
            // every case.
            outputStream.write(payload);
        } catch (IOException e) {
            if (AppUtils.isDebugBuild()) {
                new StringBuilder().append("writeDataToChannel: onResult: ioexception \n").append(" Could not send message from smartwatch to given node.\n").append("Node ID: ").append(sender.node.getNodeId()).append("\n").append("Path: ").append(sender.node.getPath()).append("\n").append("Error message: ").append(e.getMessage()).append("\n").append("Error cause: ").append(e.getCause()).toString();
                // Returning here still runs the finally block, so the stream is closed even after
                // a failed write.
                return;
            }

        } finally {
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException e) {
                    if (AppUtils.isDebugBuild()) {
                        new StringBuilder().append("writeDataToChannel: onResult: ioexception \n").append(" Could not close Output Stream from smartwatch to given node.\n").append("Node ID: ").append(sender.node.getNodeId()).append("\n").append("Path: ").append(sender.node.getPath()).append("\n").append("Error message: ").append(e.getMessage()).append("\n").append("Error cause: ").append(e.getCause()).toString();
                    }
                }
            }
        }
    }
}
