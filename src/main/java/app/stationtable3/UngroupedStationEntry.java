/*
 * Row for the ungrouped station table. It carries the signet minimum width and the two stop-time
 * column widths measured by the builder, and switches between the collapsed and expanded width
 * when the expanded state changes.
 */
package app.stationtable3;

import app.push.Lane;

import de.talnolor.android.R;

public class UngroupedStationEntry extends BaseStationItem {
    public final int minWidth;
    public final int collapsedWidth;
    public final int expandedWidth;
    public int columnWidth;


    public UngroupedStationEntry(StopNameFormatter stopNameFormatter, Lane stop, boolean departure, boolean expanded, boolean iconMode, int minWidth, int collapsedWidth, int expandedWidth) {
        super(stopNameFormatter, stop, departure, expanded, iconMode);

        this.minWidth = minWidth;
        this.collapsedWidth = collapsedWidth;
        this.expandedWidth = expandedWidth;
    }

    /**
     * Picks columnWidth from the widths passed to the constructor. For example, with
     * collapsedWidth 60 and expandedWidth 90, expanding gives 90.
     */
    @Override
    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
        columnWidth = expanded ? expandedWidth : collapsedWidth;
    }

    @Override
    public int getLayoutId() {
        return R.layout.haf_view_stationtable_entry_ungrouped;
    }

    @Override
    public void bindView() {

    }
}
