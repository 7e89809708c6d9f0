/*
 * Builds a trip's departure text. It collects the trip's own departure plus one departure from
 * each stage whose platform details report a nonzero last passed stop, formats every entry as a
 * status text, joins the entries with a divider and bolds the next upcoming one. The joined text
 * is preceded by a line that names the chosen stop and can end with that stop's departure
 * platform. findPairs and findBestIndex supply the entries and the chosen index to buildText, and
 * platformText formats the platform line.
 */
package app.kids.navigate;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.util.Pair;

import app.format.UiHelpers;
import app.push.DateTime;
import app.push.Stop;
import app.push.StageList;
import app.push.StopInfo;
import app.push.Trip;
import app.push.TripDetails;
import app.tracking.api.EventHook;
import app.util.ConnectionTextFormatter;

import de.talnolor.android.R;
import de.talnolor.data.Platform;

import g.y.ScreenHelpers;

import java.util.ArrayList;
import java.util.List;

public class NavigateTextBuilder implements EventHook {

    public Context context;
    public ConnectionTextFormatter lineFormatter;

    public NavigateTextBuilder(Context context) {
        this.context = context;
        this.lineFormatter = new ConnectionTextFormatter(context);
    }

    public CharSequence buildText(Trip frequency, boolean includePlatform) {
        SpannableStringBuilder text = new SpannableStringBuilder();
        // A null trip gives an empty builder, never null.
        if (frequency == null) {
            return text;
        }

        List<Pair<Stop, StopInfo>> list = findPairs(frequency);
        int bestIndex = findBestIndex(list, frequency.getStartTime().getDayCount());
        Context context = this.context;
        SpannableStringBuilder status = new SpannableStringBuilder();
        for (int i = 0; i < list.size(); i++) {
            if (status.length() > 0) {
                status.append(context.getString(R.string.haf_frequency_alternative_divider));
            }
            StopInfo stopInfo = list.get(i).second;
            // The planned and realtime departure times, the additional flag and the
            // departure-cancelled flag are passed by position to buildStatusText.
            int tripId = stopInfo.getPlannedDepartureTime();
            int track = stopInfo.getRealtimeDepartureTime();
            boolean walkToDep = stopInfo.isAdditional();
            boolean walkFromArr = stopInfo.isDepartureCancelled();
            // The shared formatter's reference time is set to the trip's start day before each
            // status text is built.
            lineFormatter.referenceTime = frequency.getStartTime().getDayCount();
            Spannable s = lineFormatter.buildStatusText(tripId, track, walkToDep, walkFromArr, stopInfo.getDepartureDelay());
            // Bolding assumes buildStatusText returns a SpannableStringBuilder, otherwise the cast
            // throws.
            if (i == bestIndex) {
                StyleSpan span = new StyleSpan(Typeface.BOLD);
                ((SpannableStringBuilder) s).setSpan(span, 0, s.length(), Spannable.SPAN_MARK_MARK);
            }
            status.append(s);
        }

        // For a non-null trip the list always holds at least the trip's own entry, so bestIndex 0
        // is a valid index here.
        if (status.length() > 0) {
            text.append(context.getString(
                de.talnolor.common.R.string.haf_kids_navigate_enter_station_additional_text_line_1,
                list.get(bestIndex).first.getName()));

            text.append(status);
            if (includePlatform) {
                Spanned platform = platformText(list.get(bestIndex).second.getDeparturePlatform());
                if (platform != null) {
                    text.append('\n').append(platform);
                }
            }
        }
        return text;
    }

    public final Spanned platformText(Platform departurePlatform) {
        // No platform gives null, and buildText then leaves out the platform line.
        if (departurePlatform == null) {
            return null;
        }

        // With a label the platform goes into the line template, otherwise only its display name
        // is used; either way the string is parsed as HTML.
        String platformLabel = UiHelpers.getPlatformLabel(departurePlatform, context);
        if (platformLabel != null) {
            return Html.fromHtml(context.getString(de.talnolor.common.R.string.haf_kids_navigate_enter_station_additional_text_line_3, platformLabel, departurePlatform.getDisplayName()));
        } else {
            return Html.fromHtml(departurePlatform.getDisplayName());
        }
    }

    /**
     * The first pair holds the trip itself and its departure stop info. A stage adds a pair only
     * when its platform details exist and report a nonzero last passed stop, and that pair uses
     * the details' stop at index 0.
     */
    public final List<Pair<Stop, StopInfo>> findPairs(Trip trip) {
        final List<Pair<Stop, StopInfo>> list = new ArrayList<>();
        if (trip != null) {
            list.add(new Pair(trip, trip.getDepartureStop()));
            StageList stages = trip.getStopInfo();
            if (stages != null && stages.getStages() != null) {
                List<Stop> path = stages.getStages();
                for (int i = 0; i < path.size(); i++) {
                    Stop stage = path.get(i);
                    TripDetails details = stage.getPlatform();
                    if (details != null && details.getLastPassedStop() != 0) {
                        list.add(new Pair(stage, details.getStop(0)));
                    }
                }
            }
        }
        return list;
    }

    /**
     * Picks the first entry whose stop time, resolved against refTime, has a positive minute value
     * no earlier than now. For example, with now at 600 and entries at 590, 605 and 620, index 1
     * is chosen. When nothing qualifies, including for an empty list, 0 is returned.
     */
    public final int findBestIndex(List<Pair<Stop, StopInfo>> list, int refTime) {
        DateTime now = new DateTime();
        int bestIndex = 0;
        for (int i = 0; i < list.size(); i++) {
            StopInfo stopInfo = list.get(i).second;
            int minutes = new DateTime(refTime, ScreenHelpers.stopTime(stopInfo, true)).getMinutes();
            if (minutes > 0 && minutes >= now.getMinutes()) {
                bestIndex = i;
                break;
            }
        }
        return bestIndex;
    }
}
