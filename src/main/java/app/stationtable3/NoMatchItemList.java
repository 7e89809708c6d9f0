/*
 * Builder for when a filter matches nothing. It passes null as the base builder's third argument
 * and always yields the no-filter-match text followed by the shared footer. Refreshing rebuilds
 * the same two items, and the expanded flag is ignored.
 */
package app.stationtable3;

import android.content.Context;

import de.talnolor.common.R;

import java.util.ArrayList;
import java.util.List;

public class NoMatchItemList extends StationTableBuilder {
    public NoMatchItemList(Context context, StationTableInput stationTableInput, StationTableFooterItem stationTableFooterItem) {
        super(context, stationTableInput, null, stationTableFooterItem);
    }

    @Override
    public List<StationTableItem> buildItems(boolean expanded) {
        ArrayList<StationTableItem> items = new ArrayList<>();
        items.add(new StationTableText(this.context.getText(R.string.haf_no_filter_match)));
        items.add(this.footer);
        return items;
    }

    @Override
    public List<StationTableItem> refreshItems(boolean expanded) {
        return buildItems(expanded);
    }
}
