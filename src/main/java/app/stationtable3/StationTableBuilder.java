/*
 * Shared base for the grouped and ungrouped station-table builders. It holds the construction
 * inputs, leaves row building and refreshing to subclasses, and provides the group-edge marking
 * that both builders call last.
 */
package app.stationtable3;

import android.content.Context;

import java.util.List;

public abstract class StationTableBuilder {
    public final Context context;
    public final StationTableInput input;
    public final StationTableFooterItem footer;
    public final StationTableMessageHeader headerItem;

    public StationTableBuilder(Context context, StationTableInput input, StationTableMessageHeader headerItem, StationTableFooterItem footer) {
        this.context = context;
        this.input = input;
        this.footer = footer;
        this.headerItem = headerItem;
    }

    public abstract List<StationTableItem> buildItems(boolean expanded);
    public abstract List<StationTableItem> refreshItems(boolean expanded);

    /**
     * Sets initialized on each station row to true only when the next item is also a station row.
     * For [header, entry, entry, footer], the entry at index 1 gets true and the one at index 2
     * gets false. Non-row items are skipped.
     */
    public final void markGroupEdges(List<StationTableItem> items) {
        for (int i = 0; i < items.size(); i++) {
            StationTableItem item = items.get(i);

            if (item instanceof BaseStationItem) {
                BaseStationItem entry = (BaseStationItem) item;

                entry.initialized = i < items.size() - 1 && items.get(i + 1) instanceof BaseStationItem;
            }
        }
    }
}
