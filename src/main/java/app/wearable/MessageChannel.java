/*
 * Wraps the Wearable ChannelClient for one context and routes the Task results of its stream calls
 * into a ResultCallback. receive and sendTo ask the client for the channel's input or output
 * stream and pass the task to deliver, which attaches success and failure listeners on the given
 * executor. ServiceHolder and WearableClient reuse deliver with the main thread executor for their
 * own data layer and capability calls.
 */
package app.wearable;

import android.content.Context;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.wearable.ChannelClient;
import com.google.android.gms.wearable.Wearable;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * The streams of a channel that a watch opened to the phone (Wearable ChannelClient). Each stream
 * is handed to a {@link ResultCallback} on a background thread, since its reader and writer block.
 */
public final class MessageChannel {

    /**
     * Receives the result of one Wearable call, or its status code when the call failed.
     */
    public interface ResultCallback {
        void onResult(Object result);

        void onError(int statusCode);
    }

    /**
     * Shared by every instance; a cached pool gives each concurrently blocked stream user its own
     * thread and reuses idle ones.
     */
    public static final Executor streamExecutor = Executors.newCachedThreadPool();

    public final ChannelClient client;

    public MessageChannel(Context context) {
        this.client = Wearable.getChannelClient(context);
    }

    /**
     * Hands the input stream of the channel to the callback.
     */
    public void receive(ChannelClient.Channel channel, ResultCallback callback) {
        deliver(client.getInputStream(channel), streamExecutor, callback);
    }

    /**
     * Hands the output stream of the channel, back to the node that opened it, to the callback.
     */
    public void sendTo(ChannelClient.Channel channel, ResultCallback callback) {
        deliver(client.getOutputStream(channel), streamExecutor, callback);
    }

    public static void deliver(Task<?> task, Executor executor, final ResultCallback callback) {
        // A null callback means the caller wants no result, so no listeners are attached.
        if (callback == null) {
            return;
        }
        task.addOnSuccessListener(executor, callback::onResult);
        // Failures that are not an ApiException are reported as CommonStatusCodes.ERROR, so the
        // callback always gets an int code.
        task.addOnFailureListener(executor, e -> callback.onError(
                e instanceof ApiException ? ((ApiException) e).getStatusCode() : CommonStatusCodes.ERROR));
    }
}
