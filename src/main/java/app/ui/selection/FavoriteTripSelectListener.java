/*
 * Reopens a station table from a history entry whose value is a StationTableQuery. Any other value
 * is ignored, a favorite entry is tracked as a use, and a new query built from the stored one
 * opens through the host's map dialogs, navigation stack and settings.
 */
package app.ui.selection;

import android.view.View;

import app.base.ScreenHost;
import app.format.UiHelpers;
import app.push.DateTime;
import c.a.r.cache.HistoryEntry;
import app.search.t2.RequestParams;
import app.stationtable4.StationTableQuery;

import de.talnolor.tracking.Webbug;

import history.list.adapter.HistoryAdapter;

public class FavoriteTripSelectListener implements HistoryAdapter.HistoryItemClickListener<RequestParams> {

    public ScreenHost host;

    public FavoriteTripSelectListener(ScreenHost host) {
        this.host = host;
    }

    @Override
    public void onItemClick(View item, HistoryEntry<RequestParams> entry) {
        if (!(entry.getValue() instanceof StationTableQuery)) {
            return;
        }

        boolean fromFavorites = entry.isFavorite();
        if (fromFavorites) {
            Webbug.trackEvent("use-favorite");
        }

        // The null date time is set on the new query, not on the entry's own value, before the
        // table opens.
        StationTableQuery stationTableQuery = new StationTableQuery((StationTableQuery) entry.getValue());
        stationTableQuery.setDateTime((DateTime) null, false);

        UiHelpers.openStationTable(host.getMapDialogs(), host.getNavigationStack(), host.getSettings(), stationTableQuery);
    }
}
