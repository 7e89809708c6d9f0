/*
 * Builds one flat list of stops from consecutive trip sections and records where each section
 * starts, so section and row pairs can be turned into list positions. Positions and the progress
 * marker lastIndex are scaled by 10000, so lastIndex can lie between two stops. The list-changing
 * methods and getPosition are synchronized.
 */
package app.util;

import app.push.ConnectionSection;
import app.push.StopInfo;
import app.push.TripDetails;

import java.util.ArrayList;
import java.util.List;

/**
 * Collects the stops of a trip's sections into one list and maps section/row positions
 * to scaled indices (index * 10000).
 */
public class SectionedList {

    /** if set, only stops with a non-negative planned arrival or departure time are kept */
    public final boolean filterItems;

    /** delivered items */
    public final List<StopInfo> items = new ArrayList<>();

    /** start position of each section within items */
    public final List<Integer> sectionStarts = new ArrayList<>();

    /** scaled index computed from the trip details, -1 if not set */
    public int lastIndex = -1;

    /** set once lastIndex reaches the last item of the added section */
    public boolean sectionClosed = false;

    /**
     * Day count of the last added section's start time, or 0 without one.
     */
    public int selectedIndex;

    public SectionedList(boolean noChangeStops) {
        this.filterItems = noChangeStops;
    }

    public synchronized void addSection(TripDetails details) {

        // Runs before the stops are appended because it uses items.size() as the new section's
        // offset.
        updateSectionStart(details);

        sectionStarts.add(items.size());

        for (int i = 0; i < details.getStopCount(); i++) {
            StopInfo stopInfo = details.getStop(i);

            if (!this.filterItems || stopInfo.getPlannedArrivalTime() >= 0 || stopInfo.getPlannedDepartureTime() >= 0) {
                items.add(stopInfo);
            }
        }

        if (details.getStartTime() != null) {
            selectedIndex = details.getStartTime().getDayCount();
        } else {
            selectedIndex = 0;
        }
    }

    /**
     * Sets lastIndex to the scaled position of the last passed stop plus changeCount*100. Example:
     * 5 earlier items, last passed stop 2 and changeCount 30 give 70000 + 3000 = 73000. With 4
     * stops the last stop sits at 80000, so the section stays open.
     */
    public final void updateSectionStart(TripDetails detailsToProof) {
        if (detailsToProof.getLastPassedStop() < 0 || detailsToProof.getChangeCount() < 0) {
            return;
        }

        // An open marker from an earlier section is kept until that section is closed.
        if (this.lastIndex >= 0 && !this.sectionClosed) {
            return;
        }

        this.sectionClosed = false;
        this.lastIndex = scaleIndex(this.items.size() + detailsToProof.getLastPassedStop());

        if (this.lastIndex >= 0) {
            int percentage = detailsToProof.getChangeCount() * 10000 / 100;
            this.lastIndex = this.lastIndex + percentage;
        }

        if (this.lastIndex >= scaleIndex(this.items.size() + detailsToProof.getStopCount() - 1)) {
            this.sectionClosed = true;
        }
    }

     /**
      * Adds exactly two rows, departure then arrival, and leaves lastIndex untouched.
      */
     public final synchronized void addSectionItems(ConnectionSection section) {
        this.sectionStarts.add(this.items.size());
        this.items.add(section.getDepartureStop());
        this.items.add(section.getArrivalStop());
    }

    public synchronized void clear() {
        this.items.clear();
        this.sectionStarts.clear();
        this.lastIndex = -1;
        this.sectionClosed = false;
    }

    /**
     * Row -1 selects the section's last row. Example: starts [0, 4] with 7 items give 30000 for
     * (0, -1), 60000 for (1, -1) and 60000 for (1, 2). Rows are not range-checked, and an unknown
     * section gives -1.
     */
    public synchronized int getPosition(int section, int row) {
        if (section >= 0 && section < this.sectionStarts.size()) {
            int indexInSectionStart = this.sectionStarts.get(section) + row;
            if (row == -1) {
                if (section == this.sectionStarts.size() - 1) {
                    indexInSectionStart = this.items.size();
                } else {
                    indexInSectionStart = this.sectionStarts.get(section + 1);
                }
                indexInSectionStart--;
            }
            indexInSectionStart = scaleIndex(indexInSectionStart);
            return indexInSectionStart;
        } else {
            return -1;
        }
    }

    public void update() {
    }

    public int scaleIndex(int index) {
        return index < 0 ? -1 : index * 10000;
    }

}
