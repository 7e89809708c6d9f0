/*
 * Builds the row for riding a trip to its arrival stop. The constructor casts the EventSource to
 * JourneyLineHolder for the context and status formatter. It fills the destination, the stop just
 * before it, the stop count and the duration, and sets text to the bold departure status.
 * getAdapter lazily builds a StopLineAdapter that lists every stop in the line's color.
 */
package app.kids.navigation;

import android.graphics.Typeface;
import android.text.Spannable;
import android.text.style.StyleSpan;

import androidx.recyclerview.widget.RecyclerView;

import app.kids.navigate.JourneyLineHolder;
import app.push.StopInfo;
import app.push.Trip;
import app.tracking.api.EventSource;
import app.util.ProductIcon;
import app.util.TextLength;
import app.format.UiHelpers;
import app.holder.IdHolder;

import de.talnolor.common.R;

import androidx.lifecycle.Transformations;

public class KidsRideViewModel extends KidsNavigationItem {
    public final ProductIcon iconSource;
    public final Trip journey;

    public KidsRideViewModel(Trip journey, ProductIcon iconSource, EventSource context) {
        super();
        this.iconSource = iconSource;
        this.journey = journey;
        JourneyLineHolder texts = (JourneyLineHolder) context;
        this.instruction = texts.context.getString(R.string.haf_kids_navigate_ride_until_station);
        this.name = journey.getArrivalStop().getLocation().getName();
        // Index count minus 2 is the stop just before arrival; with 5 stops it is index 3. The
        // trip needs at least two stops, or the index is -1.
        this.details = texts.context.getString(R.string.haf_kids_navigate_ride_after_station, journey.getStop(journey.getStopCount() - 2).getLocation().getName());
        this.icon = iconSource.getIcon();
        this.section = journey;
        // Count minus one is the number of stops ridden past departure; with 5 stops the plural
        // gets 4 as both quantity and format argument.
        this.stopDetails = texts.context.getResources().getQuantityString(R.plurals.haf_kids_navigate_stop_details, journey.getStopCount() - 1, journey.getStopCount() - 1);
        // A duration of -1 is formatted as zero.
        String duration = UiHelpers.formatDuration(texts.context, journey.getDuration() == -1 ? 0 : journey.getDuration(),
                TextLength.LONG);
        this.stopDuration = texts.context.getString(R.string.haf_kids_navigate_stop_duration, duration);

        Transformations.map(text, textValue -> textValue != null && textValue.length() > 0);

        StopInfo info = journey.getDepartureStop();
        Spannable primaryLine = texts.lineFormatter.buildStatusText(
                info.getPlannedDepartureTime(), info.getRealtimeDepartureTime(),
                info.isDepartureCancelled(), true, info.getDepartureDelay()
        );

        // Because the span is INCLUSIVE_EXCLUSIVE, text inserted at the start is also bold, but
        // text appended at the end is not.
        primaryLine.setSpan(new StyleSpan(Typeface.BOLD), 0, primaryLine.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        text.setValue(primaryLine);
    }

    @Override
    public RecyclerView.Adapter getAdapter() {
        // Built on the first call and cached in the inherited field, so later calls return the
        // same adapter.
        if (adapter == null) {
            adapter = new StopLineAdapter(new IdHolder(iconSource.getColor()), journey);
        }

        return super.getAdapter();
    }
}
