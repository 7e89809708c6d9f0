/*
 * Selects a given tab on the planner's tab host when run, but only if the host and its tab
 * definitions exist and the tab count is at least the index.
 */
package app.connection.details2;

import android.widget.TabHost;

import app.core.ui.RssTabItem;

import de.talnolor.ui.view.TabHostView;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;

public final class TabSelectRunnable implements Runnable {

    public final CombinedRequestFragment planner;

    public final int tabIndex;

    @Override
    public final void run() {
        List<RssTabItem> tabDefinitions;
        TabHostView tabHost = planner.tabHost;
        Integer tabCount = null;
        if (tabHost != null && (tabDefinitions = tabHost.tabDefinitions) != null) {
            tabCount = tabDefinitions.size();
        }

        // A missing host or definition list leaves the count null and throws a null-pointer
        // exception instead of returning.
        if (tabCount == null) {
            Intrinsics.throwNpe();
            throw null;
        }

        if (tabCount >= tabIndex) {
            TabHost host = planner.tabHost;
            Intrinsics.checkExpressionValueIsNotNull(host, "tabHost");
            host.setCurrentTab(tabIndex);
        }
    }

    public TabSelectRunnable(CombinedRequestFragment planner, int tabIndex) {
        this.planner = planner;
        this.tabIndex = tabIndex;
    }

}
