/*
 * Inflates a location header into a ViewStub and binds a FavoriteToggleItem for the given location
 * to its LocationView. A JourneyRequestScheduler is then given a LocationCallback, which on a
 * non-null fix updates the item's reference point and refreshes the view's favorite and distance
 * display.
 */
package app.tariff;

import android.content.Context;
import android.view.View;
import android.view.ViewStub;

import app.location.item.FavoriteToggleItem;
import app.util.JourneyRequestScheduler;

import de.talnolor.android.R;
import de.talnolor.data.Location;
import de.talnolor.ui.view.LocationView;

public final class TariffLocationHeader extends HeaderStubBinder {

    public TariffLocationHeader(Context context, Location location) {
        super();
        this.context = context;
        this.location = location;
    }

    @Override
    public void inflateHeader(ViewStub headerStub) {
        headerStub.setLayoutResource(R.layout.haf_tariff_header_location);
        View headerView = headerStub.inflate();
        LocationView headerText = headerView.findViewById(de.talnolor.common.R.id.location_head);
        // Without the location view, nothing is bound and no scheduler is run.
        if (headerText != null) {
            FavoriteToggleItem item = new FavoriteToggleItem(context, location);
            headerText.setViewModel(item);
            (new JourneyRequestScheduler(context)).execute(new LocationCallback(item, headerText));
        }
    }

    public final Context context;
    public final Location location;
}
