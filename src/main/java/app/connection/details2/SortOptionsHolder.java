/*
 * Holds the overview screen as a sort selection listener. The class body adds no methods of its
 * own.
 */
package app.connection.details2;

import de.talnolor.ui.view.ConnectionSortOptionsLayout;

public class SortOptionsHolder implements ConnectionSortOptionsLayout.SortOptionsAdapter.SortSelectionListener {

    public final ConnectionOverviewScreen screen;

    public SortOptionsHolder(ConnectionOverviewScreen screen) {
        this.screen = screen;
    }
}
