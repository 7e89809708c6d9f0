/*
 * A Timer task from HomeFragment.markResumed that calls refresh on each AutoRefreshModule in the
 * home adapter at the configured interval. It does nothing while the adapter has not yet been
 * created.
 */
package app.home.departures;

import android.view.View;

import app.home.modules.AutoRefreshModule;

import java.util.TimerTask;

public class ModuleRefreshTask extends TimerTask {
    public final HomeFragment home;

    public ModuleRefreshTask(HomeFragment home) {
        this.home = home;
    }

    @Override
    public synchronized void run() {
        if (home.moduleAdapter != null) {
            for (View module : home.moduleAdapter.modules) {
                if (module instanceof AutoRefreshModule) {
                    ((AutoRefreshModule) module).refresh();
                }
            }
        }
    }
}
