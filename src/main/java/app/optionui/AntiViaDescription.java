/*
 * Builds a summary of the journey's excluded via locations, with one formatted entry per filled
 * slot, joined by the options divider; parameters that are not a journey request give an empty
 * string.
 */
package app.optionui;

import android.content.Context;

import app.base.AppConfig;
import app.connection.request.JourneyRequest;
import app.search.t2.RequestParams;
import app.util.SummaryProvider;

import de.talnolor.common.R;
import de.talnolor.data.Location;

public class AntiViaDescription implements SummaryProvider {

    public final Context context;
    public final JourneyRequest viaInfo;

    public AntiViaDescription(Context context, RequestParams info) {
        this.context = context;
        this.viaInfo = info instanceof JourneyRequest ? (JourneyRequest) info : null;
    }

    @Override
    public String getSummary() {
        if (viaInfo == null) {
            return "";
        }
        StringBuilder result = new StringBuilder();
        // Scans slots up to the configured maximum, so antiViaLocations must hold at least that
        // many entries; empty slots are skipped and the divider goes only between entries.
        for (int i = 0; i < AppConfig.instance.getMaxAntiVias(); i++) {
            Location via = viaInfo.antiViaLocations[i];
            if (via != null) {
                if (result.length() > 0) {
                    result.append(context.getString(R.string.haf_options_divider));
                }
                result.append(context.getString(R.string.haf_anti_via_description, via.getName()));
            }
        }
        return result.toString();
    }
}
