/*
 * Builds the row for the final walk to the destination. name and details both hold the transfer's
 * arrival location name, and text is the HTML-formatted walk duration, with -1 shown as 0. The
 * EventFilter must be a ContextHolder or the casts throw.
 */
package app.kids.navigation;

import android.text.Html;

import app.kids.navigate.ContextHolder;
import app.push.Transfer;
import app.tracking.api.EventFilter;
import app.util.LocationIcon;

import de.talnolor.common.R;

public class KidsWalkViewModel extends KidsNavigationItem {
    public KidsWalkViewModel(Transfer transfer, LocationIcon destinationIcon, EventFilter c) {
        this.icon = destinationIcon.getDrawable();
        this.instruction = ((ContextHolder) c).context.getText(R.string.haf_kids_navigate_walk_to);
        this.name = transfer.getArrivalStop().getLocation().getName();
        this.details = transfer.getArrivalStop().getLocation().getName();
        this.text.setValue(Html.fromHtml(((ContextHolder) c).context.getString(R.string.haf_kids_navigate_additional_duration, transfer.getDuration() == -1 ? 0 : transfer.getDuration())));
    }
}
