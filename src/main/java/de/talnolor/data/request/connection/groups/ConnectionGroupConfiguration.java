/*
 * Holds one connection group's settings as plain mutable fields with getters and setters: id,
 * display name, icon, sort modes, request ids, a selection bit mask and display flags. Only two
 * accessors compute anything: the sort mode list falls back to an empty list when unset, and the
 * name id is derived from the id.
 */
package de.talnolor.data.request.connection.groups;

import java.util.Collections;
import java.util.List;

/**
 * Configuration of a connection group to display on the connections screen.
 * Each group should have all of the following properties:
 * - a set of configured request ids
 * - a setup for the sort mode
 * - a set of parameters for displaying elements related to the group.
 */
public class ConnectionGroupConfiguration {

    public String id;

    public String icon;

    public String name;

    public boolean autoShow;

    public ConnectionSortMode initialSortMode;

    public List<ConnectionSortMode> availableSortModes;

    public List<String> requestIds;

    /**
     * Bit mask tying this group to selection groups; when no selections are configured,
     * ConnectionGroupConfigurations.setupDefaultSelectionGroups sets it to 1 << index, so the
     * third group gets 4.
     */
    public int selectionMask;

    public boolean scrollable;

    public List<ConnectionSortMode> getAvailableSortModes() {
        // Returns an empty immutable list instead of null when unset, so callers can iterate
        // without a null check, but adding to that returned list throws.
        return availableSortModes == null ? Collections.<ConnectionSortMode>emptyList() : availableSortModes;
    }

    public String getIcon() {
        return icon;
    }

    public String getId() {
        return id;
    }

    public ConnectionSortMode getInitialSortMode() {
        return initialSortMode;
    }

    public String getName() {
        return name;
    }

    public String getNameId() {
        // Prefixes the raw id, so id "bus" gives "haf_group_bus" and a null id gives
        // "haf_group_null".
        return "haf_group_" + id;
    }

    /**
     * Unlike the sort modes, this may return null when unset.
     */
    public List<String> getRequestIds() {
        return requestIds;
    }

    public int getSelectionMask() {
        return selectionMask;
    }

    public boolean isAutoShow() {
        return autoShow;
    }

    public boolean isScrollable() {
        return scrollable;
    }

    public void setAutoShow(boolean autoShow) {
        this.autoShow = autoShow;
    }

    public void setAvailableSortModes(List<ConnectionSortMode> availableSortModes) {
        this.availableSortModes = availableSortModes;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setInitialSortMode(ConnectionSortMode initialSortMode) {
        this.initialSortMode = initialSortMode;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setRequestIds(List<String> requestIds) {
        this.requestIds = requestIds;
    }

    public void setScrollable(boolean scrollable) {
        this.scrollable = scrollable;
    }

    public void setSelectionMask(int selectionMask) {
        this.selectionMask = selectionMask;
    }
}
