/*
 * Formats a stop's planned time, realtime delay or cancellation as styled text for the connection
 * list. formatTime and formatTimeOrCancelled pick the departure or arrival fields of a StopInfo by
 * their isDeparture flag. applyCancelledStyle adds the cancel color and strikethrough, and both
 * the adapter and formatTime use it.
 */
package app.overview;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.StrikethroughSpan;

import app.format.UiHelpers;
import app.push.StopInfo;
import app.tracking.api.EventSink;
import app.util.ConnectionTextFormatter;

import de.talnolor.common.R;

public class ConnectionTextBuilder implements EventSink {
    public final Context context;
    public final ConnectionTextFormatter formatter;

    public ConnectionTextBuilder(Context context) {
        this.context = context;
        this.formatter = new ConnectionTextFormatter(context);
    }

    /**
     * The planned departure or arrival time is turned into text by describePlatform, then colored
     * and struck through when the connection is cancelled.
     */
    public Spannable formatTime(StopInfo info, boolean isDeparture, boolean isOfficiallyCanceled) {
        // Departures use the planned departure time and arrivals the planned arrival time; either is shown through
        // describePlatform.
        CharSequence suffix = UiHelpers.describePlatform(context, (isDeparture) ? info.getPlannedDepartureTime() : info.getPlannedArrivalTime(), true);
        SpannableStringBuilder b = new SpannableStringBuilder(suffix);
        if (isOfficiallyCanceled) {
            applyCancelledStyle(b);
        }
        return b;
    }

    public Spannable formatTimeOrCancelled(StopInfo info, boolean isDeparture, boolean isOfficiallyCanceled, boolean showDelayOnly) {
        SpannableStringBuilder b = new SpannableStringBuilder();
        // A cancelled stop shows a label in the cancel color, without strikethrough, in place of
        // any delay text.
        if (isOfficiallyCanceled) {
            b.append(context.getString(R.string.haf_kids_connection_cancelled));
            int color = androidx.core.content.ContextCompat.getColor(context, de.talnolor.android.R.color.haf_connection_cancel);
            b.setSpan(new ForegroundColorSpan(color), 0, b.length(), 0);
        } else {
            // Departures pass isAdditional as the third argument and arrivals pass isVisible,
            // while both times and the delay come from the same side.
            CharSequence suffix = formatter.formatDelay(
                    (isDeparture) ? info.getPlannedDepartureTime() : info.getPlannedArrivalTime(),
                    (isDeparture) ? info.getRealtimeDepartureTime() : info.getRealtimeArrivalTime(),
                    (isDeparture) ? info.isAdditional() : info.isVisible(),
                    showDelayOnly,
                    (isDeparture) ? info.getDepartureDelay() : info.getArrivalDelay()
            );
            b.append(suffix);
        }
        return b;
    }

    /**
     * The spans cover the builder's text as it is at the time of the call, so any text should be
     * appended first.
     */
    public void applyCancelledStyle(SpannableStringBuilder b) {
        int color = androidx.core.content.ContextCompat.getColor(context, de.talnolor.android.R.color.haf_connection_cancel);
        b.setSpan(new ForegroundColorSpan(color), 0, b.length(), 0);
        // make it obvious, that the connection got cancelled
        b.setSpan(new StrikethroughSpan(), 0, b.length(), 0);
    }

}
