/*
 * Updates the shared wearable connected flag from a capability lookup or its failure, then redraws
 * the detail screen's quick action buttons from that screen's stored state.
 */
package app.wearable;

import de.talnolor.ui.view.QuickactionView;

import com.google.android.gms.wearable.CapabilityInfo;

import java.util.Set;

public final class ConnectionStateListener implements MessageChannel.ResultCallback {
    public final ConnectionState.ConnectionListener listener;

    public ConnectionStateListener(ConnectionState.ConnectionListener listener) {
        this.listener = listener;
    }

    @Override
    public void onResult(Object result) {
        Set<?> nodes = ((CapabilityInfo) result).getNodes();
        // A null or empty node set counts as not connected; one node is enough for true.
        ConnectionState.connected = nodes != null && !nodes.isEmpty();
        if (listener != null) {
            ConnectionState.ConnectionListener listener = this.listener;
            // The listener must be the detail screen's ConnectionStateListener; any other
            // implementation throws ClassCastException.
            QuickactionView quickactionView = ((app.connection.details2.ConnectionStateListener) listener).screen.quickactions;
            // Without a quick action view there is nothing to redraw, but the flag has already
            // been updated.
            if (quickactionView != null) {
                quickactionView.applyButtonState(((app.connection.details2.ConnectionStateListener) listener).screen.quickactionState);
            }
        }
    }

    @Override
    public void onError(int statusCode) {
        // Any error status counts as disconnected; the buttons are then refreshed the same way as
        // after a result.
        ConnectionState.connected = false;
        if (listener != null) {
            ConnectionState.ConnectionListener listener = this.listener;
            QuickactionView quickactionView = ((app.connection.details2.ConnectionStateListener) listener).screen.quickactions;
            if (quickactionView != null) {
                quickactionView.applyButtonState(((app.connection.details2.ConnectionStateListener) listener).screen.quickactionState);
            }
        }
    }
}
