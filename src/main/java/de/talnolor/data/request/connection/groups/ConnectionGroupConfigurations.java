package de.talnolor.data.request.connection.groups;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Collection of definitions for grouping requests.
 */
public class ConnectionGroupConfigurations {

    public List<ConnectionGroupConfiguration> groups;

    public List<RequestConfiguration> requests;

    public List<SelectionGroupConfiguration> selections;

    /**
     * Checks whether a group with the given id is configured in this collection
     *
     * @param id a group identifier
     * @return true, if the group was found
     */
    public boolean containsGroup(String id) {
        if (id == null) {
            return false;
        }

        // Assumes groups is non-null; a null list throws here even though id was checked.
        for (ConnectionGroupConfiguration g : groups) {
            if (id.equals(g.getId())) {
                return true;
            }
        }
        return false;
    }

    public List<ConnectionGroupConfiguration> getGroups() {
        return groups;
    }

    public List<RequestConfiguration> getRequests() {
        return requests;
    }

    public List<SelectionGroupConfiguration> getSelections() {
        return selections;
    }

    public void setGroups(List<ConnectionGroupConfiguration> groups) {
        this.groups = groups;
    }

    public void setRequests(List<RequestConfiguration> requests) {
        this.requests = requests;
    }

    public void setSelections(List<SelectionGroupConfiguration> selections) {
        this.selections = selections;
    }

    /**
     * If no selection group configurations were defined,
     * this creates default implementations for each connection group.
     */
    public void setupDefaultSelectionGroups() {
        // Only runs when no selections exist, so explicitly configured selections are never
        // overwritten.
        if (selections == null || selections.isEmpty()) {
            if (groups == null) {
                // no groups configured
                return;
            }

            // One selection group per connection group, in the same order.
            selections = new ArrayList<>(groups.size());
            int i = 0;
            for (Iterator<ConnectionGroupConfiguration> it = groups.iterator(); it.hasNext(); i++) {
                ConnectionGroupConfiguration gc = it.next();
                // Group at index i gets mask bit i, e.g. the third group gets 1 << 2 = 4; past 31
                // groups the int shift wraps and masks repeat.
                gc.setSelectionMask(1 << i); // bit 0 means first index
                SelectionGroupConfiguration sgc = new SelectionGroupConfiguration();
                // The bit index must match the mask bit set on the group above so selections and
                // groups stay paired.
                sgc.setBitIndex(i);
                sgc.setIcon(gc.getIcon());
                sgc.setName(gc.getName());
                // Copies the derived name key, so the selection resolves the same resource name as
                // its group.
                sgc.setNameId(gc.getNameId());
                selections.add(sgc);
            }
        }
    }
}
