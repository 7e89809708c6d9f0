/*
 * Formats a stop's location name into the departure-station or arrival-station resource string,
 * chosen by the departure flag. Callers also use its context for other resources.
 */
package app.stationtable3;

import android.content.Context;

import app.push.StopInfo;

import de.talnolor.android.R;

public class StopNameFormatter {
    public final Context context;

    public StopNameFormatter(Context context) {
        this.context = context;
    }

    public String createStopName(StopInfo stopInfo, boolean departure) {
        return this.context.getResources()
                .getString(departure ? R.string.haf_descr_departure_station : R.string.haf_descr_arrival_station,
                stopInfo.getLocation().getName());
    }
}
