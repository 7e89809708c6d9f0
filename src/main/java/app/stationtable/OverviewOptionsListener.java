/*
 * Implements the overview options callback. It holds the station table screen and the display
 * preferences passed to its constructor, and the class body declares nothing beyond these two
 * fields.
 */
package app.stationtable;

import app.stationtable2.DisplayPreferences;

import de.talnolor.location.stationtable.StationTableOverviewOptions;

public class OverviewOptionsListener implements StationTableOverviewOptions.StationTableCallback {

    public final StationTableScreen fragment;
    public final DisplayPreferences productStore;

    public OverviewOptionsListener(StationTableScreen fragment, DisplayPreferences productStore) {
        this.fragment = fragment;
        this.productStore = productStore;
    }

}
