/*
 * Fans connectivity changes out to Kotlin listener functions: the shared callback calls every
 * registered function with true when a network becomes available and with false when one is lost.
 */
package app.util;

import android.net.ConnectivityManager;
import android.net.Network;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import java.util.ArrayList;

/**
 * Holds the network callback that reports connectivity changes to the registered listeners.
 */
public final class NetworkMonitor {

    public static final NetworkMonitor INSTANCE = new NetworkMonitor();

    public static ConnectivityManager connectivityManager;

    /**
     * The callback iterates this list directly, calling listeners in insertion order.
     */
    public static final ArrayList<Function1<Boolean, Unit>> listeners = new ArrayList<>();

    /**
     * Fires once per network event, so every onLost reports false even if another network is still
     * up.
     */
    public static final ConnectivityManager.NetworkCallback networkCallback = new ConnectivityManager.NetworkCallback() {
        @Override
        public void onAvailable(Network network) {
            super.onAvailable(network);
            for (Function1<Boolean, Unit> onNetworkStatusChanged : listeners) {
                onNetworkStatusChanged.invoke(true);
            }
        }

        @Override
        public void onLost(Network network) {
            super.onLost(network);
            for (Function1<Boolean, Unit> onNetworkStatusChanged : listeners) {
                onNetworkStatusChanged.invoke(false);
            }
        }
    };
}
