/*
 * Summarises a station table query by its first possible destination; other parameter types and a
 * missing or empty destination array give an empty string.
 */
package app.optionui;

import android.content.Context;

import app.search.t2.RequestParams;
import app.stationtable4.StationTableQuery;
import app.util.SummaryProvider;

import de.talnolor.common.R;
import de.talnolor.data.Location;

public class DirectionDescription implements SummaryProvider {

    public final Context context;
    public final StationTableQuery directionInfo;

    public DirectionDescription(Context context, RequestParams info) {
        this.context = context;
        this.directionInfo = info instanceof StationTableQuery ? (StationTableQuery) info : null;
    }

    @Override
    public String getSummary() {
        if (directionInfo == null) {
            return "";
        }
        Location[] directions = directionInfo.possibleDestinations;
        if (directions != null && directions.length != 0) {
            // Only the first destination is named, even when several are possible.
            return context.getString(R.string.haf_direction_description, directions[0].getName());
        }
        return "";
    }
}
