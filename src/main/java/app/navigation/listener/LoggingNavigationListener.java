/*
 * Writes navigation callbacks to the Android log under a single tag. Status events and section and
 * stop progress are logged at info level, and phase changes at error level. It changes no state,
 * and onEvent returns true for every event.
 */
package app.navigation.listener;

import android.util.Log;

import app.navigation.core.NavigationEvent;
import app.navigation.core.NavigationListener;
import app.navigation.core.PhaseListener;

public class LoggingNavigationListener implements NavigationListener, PhaseListener {
    @Override
    public boolean onEvent(NavigationEvent event) {
        Log.i("NavigationListener", "onNavigationStatusChanged " + event);
        return true;
    }

    @Override
    public void onProgress(int section, int stop) {
        Log.i("NavigationListener", "onConnectionIndexChanged: sectionIndex " + section + ", stopIndex " + stop);
    }

    @Override
    public void onPhaseChanged(Phase phase, String info) {
        Log.e("NavigationListener", "onNavigationError: errorType " + phase + ", message " + info);
    }
}
