package app.wearable;

import app.core.connection.details.screens.ConnectionDetailListener;

import de.talnolor.ui.view.QuickactionView;

import h.c.a.b.j.c_2;

import java.util.Set;

/**
 * Updates the shared connected flag from a node lookup and refreshes the quick action buttons of
 * the listening screen.
 */
public final class ConnectionStateListener implements MessageChannel.ResultCallback {
    public final ConnectionState.ConnectionListener listener;

    public ConnectionStateListener(ConnectionState.ConnectionListener listener) {
        this.listener = listener;
    }

    @Override
    public void onResult(Object obj) {
        // Connected only when the lookup returns a non-null, non-empty node set.
        Set<?> nodes = ((c_2) obj).x();
        ConnectionState.connected = nodes != null && !nodes.isEmpty();
        if (listener != null) {
            ConnectionState.ConnectionListener listener = this.listener;
            // The listener must be a ConnectionDetailListener; any other implementation throws
            // ClassCastException.
            QuickactionView quickactionView = ((ConnectionDetailListener) listener).screen.quickactions;
            if (quickactionView != null) {
                quickactionView.applyButtonState(((ConnectionDetailListener) listener).screen.quickactionState);
            }
        }
    }

    @Override
    public void onError(int i) {
        // Any lookup error counts as disconnected.
        ConnectionState.connected = false;
        if (listener != null) {
            ConnectionState.ConnectionListener listener = this.listener;
            QuickactionView quickactionView = ((ConnectionDetailListener) listener).screen.quickactions;
            if (quickactionView != null) {
                quickactionView.applyButtonState(((ConnectionDetailListener) listener).screen.quickactionState);
            }
        }
    }
}
