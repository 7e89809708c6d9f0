/*
 * Decides which connection sort modes to offer: the group configuration's list when a
 * configuration exists and the HCI version is at least 1.21, otherwise a fixed fallback.
 */
package app.tripplanner.search;

import de.talnolor.data.TalnolorDataTypes;

import app.util.AppUtils;

import de.talnolor.data.TalnolorDataTypes.ConnectionSortType;
import de.talnolor.data.request.connection.groups.ConnectionGroupConfiguration;
import de.talnolor.data.request.connection.groups.ConnectionSortMode;

import java.util.ArrayList;
import java.util.List;

public class ConnectionSortModes {

    public final ConnectionGroupConfiguration groupConfiguration;
    public final boolean hasSortModes;

    public ConnectionSortModes(ConnectionGroupConfiguration groupConfiguration) {
        // The null check here keeps getSortModes from dereferencing a null configuration; with
        // version 1.20 this is false even with a configuration.
        this.hasSortModes = groupConfiguration != null
                && AppUtils.getHciVersionNumber() >= 1.21;
        this.groupConfiguration = groupConfiguration;
    }

    public List<ConnectionSortMode> getSortModes() {
        if (this.hasSortModes) {
            return this.groupConfiguration.getAvailableSortModes();
        }
        // A new list of TIME_AUTO, PRICE and DURATION is built on every call, so a caller can
        // change it without affecting others.
        final List<ConnectionSortMode> fallbackList = new ArrayList<>();
        fallbackList.add(new ConnectionSortMode(TalnolorDataTypes.ConnectionSortType.TIME_AUTO));
        fallbackList.add(new ConnectionSortMode(TalnolorDataTypes.ConnectionSortType.PRICE));
        fallbackList.add(new ConnectionSortMode(TalnolorDataTypes.ConnectionSortType.DURATION));
        return fallbackList;
    }
}
