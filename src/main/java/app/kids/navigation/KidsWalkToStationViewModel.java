/*
 * Builds the row for walking to the station where the next trip departs. Its name is the
 * transfer's arrival stop. details is the trip title followed by the departure time, and text is
 * the HTML-formatted walk duration. The EventCallback must be a CallbackContextHolder; it is cast
 * at each use to reach the context.
 */
package app.kids.navigation;

import android.text.Html;
import android.text.SpannableStringBuilder;

import app.kids.navigate.CallbackContextHolder;
import app.push.Transfer;
import app.push.Trip;
import app.tracking.api.EventCallback;
import app.ui.title.SimpleTitleFormatter;
import app.util.ProductResourceProvider;
import app.format.UiHelpers;

import de.talnolor.common.R;

public class KidsWalkToStationViewModel extends KidsNavigationItem {
    public KidsWalkToStationViewModel(Transfer transfer, Trip journey, ProductResourceProvider iconHolder, EventCallback callback) {
        name = transfer.getArrivalStop().getLocation().getName();
        instruction = ((CallbackContextHolder) callback).context.getText(R.string.haf_kids_navigate_walk_to_station);
        icon = iconHolder.getIcon();

        SpannableStringBuilder tripTitle = new SpannableStringBuilder();

        SimpleTitleFormatter titleFormatter = new SimpleTitleFormatter(((CallbackContextHolder) callback).context, journey);
        // The title is appended first so the departure-time text follows it in the same builder.
        titleFormatter.appendTitle(tripTitle);

        tripTitle.append(((CallbackContextHolder) callback).context.getString(R.string.haf_kids_navigate_afterstation_product_text, UiHelpers.formatStopTime(((CallbackContextHolder) callback).context, g.y.ScreenHelpers.stopTime(journey.getDepartureStop(), true), true)));
        details = tripTitle;

        // A duration of -1 is passed as 0. Html.fromHtml turns markup in the formatted resource
        // string into spans.
        text.setValue(Html.fromHtml(((CallbackContextHolder) callback).context.getString(R.string.haf_kids_navigate_additional_duration, transfer.getDuration() == -1 ? 0 : transfer.getDuration())));
    }
}
