/*
 * Shows the global loading bar only while background loading runs, grouped connections exist and
 * the CONNECTION_GROUPS_SHOW_GLOBAL_PROGRESS setting (default true) allows it; otherwise the bar
 * is GONE. Without a content view, it only marks stateRestorePending.
 */
package app.connection.details2;

import android.view.View;

import app.base.AppConfig;
import app.util.ViewUtils;

public class ProgressVisibilityRunnable implements Runnable {
    private final ConnectionOverviewScreen owner;

    public ProgressVisibilityRunnable(ConnectionOverviewScreen owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if (owner.contentView == null) {
            owner.stateRestorePending = true;
            return;
        }

        ViewUtils.setVisibilityOr(owner.loadingBar, !owner.backgroundLoading || owner.groupedConnections == null || !AppConfig.instance.settings.getBoolean("CONNECTION_GROUPS_SHOW_GLOBAL_PROGRESS", true) ? false : true, View.GONE);
    }
}
