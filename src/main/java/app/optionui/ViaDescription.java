/*
 * Summarises a journey's via locations, one formatted entry per filled slot joined by the options
 * divider, each optionally followed by its stop duration; parameters that are not a journey
 * request give an empty string.
 */
package app.optionui;

import android.content.Context;

import app.base.AppConfig;
import app.connection.request.JourneyRequest;
import app.format.UiHelpers;
import app.search.t2.RequestParams;
import app.util.SummaryProvider;

import de.talnolor.common.R;
import de.talnolor.data.Location;

import g.y.ScreenHelpers;

public class ViaDescription implements SummaryProvider {

    public final Context context;
    public final JourneyRequest viaInfo;

    public ViaDescription(Context context, RequestParams info) {
        this.context = context;
        this.viaInfo = info instanceof JourneyRequest ? (JourneyRequest) info : null;
    }

    @Override
    public String getSummary() {
        if (viaInfo == null) {
            return "";
        }
        StringBuilder result = new StringBuilder();
        // Loops up to the configured maximum, so viaLocations and the parallel viaDurations array
        // must each have at least that many slots.
        for (int i = 0; i < AppConfig.instance.getMaxVias(); i++) {
            Location via = viaInfo.viaLocations[i];
            if (via != null) {
                if (result.length() > 0) {
                    result.append(context.getString(R.string.haf_options_divider));
                }
                result.append(context.getString(R.string.haf_via_description, via.getName()));
                int duration = viaInfo.viaDurations[i];
                // The duration is shown only when the VIA_DURATION_ENABLED setting is on, which is
                // read again for each stop, and the value is positive; the minutes pass through
                // ScreenHelpers.minutesToHhmm before UiHelpers.formatShortDuration.
                if (AppConfig.instance.settings.getBoolean("VIA_DURATION_ENABLED", false)
                        && duration > 0) {
                    result.append(" ");
                    result.append(context.getString(R.string.haf_via_duration_description,
                            UiHelpers.formatShortDuration(context,
                                    ScreenHelpers.minutesToHhmm(duration))));
                }
            }
        }
        return result.toString();
    }
}
