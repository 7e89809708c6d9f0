/*
 * Thin wrapper over the Wearable CapabilityClient: getClient makes a new instance on every call,
 * and registerListener asks once for the nodes that are reachable now and announce the capability,
 * routing the answer through MessageChannel.deliver.
 */
package app.wearable;

import android.content.Context;

import com.google.android.gms.tasks.TaskExecutors;
import com.google.android.gms.wearable.CapabilityClient;
import com.google.android.gms.wearable.Wearable;

/**
 * Looks up the watches that are reachable now and announce a capability (Wearable
 * CapabilityClient).
 */
public final class WearableClient {

    public final CapabilityClient capabilityClient;

    public WearableClient(Context context) {
        this.capabilityClient = Wearable.getCapabilityClient(context);
    }

    public static WearableClient getClient(Context context) {
        return new WearableClient(context);
    }

    /**
     * Hands the CapabilityInfo of the reachable nodes with the capability to the callback, on the
     * main thread, since the callback updates views.
     */
    public void registerListener(String capability, MessageChannel.ResultCallback callback) {
        // Adds no lasting listener: the single getCapability task reports once, so later changes
        // in the reachable nodes are not delivered.
        MessageChannel.deliver(capabilityClient.getCapability(capability, CapabilityClient.FILTER_REACHABLE),
                TaskExecutors.MAIN_THREAD, callback);
    }
}
