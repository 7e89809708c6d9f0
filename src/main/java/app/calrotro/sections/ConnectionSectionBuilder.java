/*
 * Turns the kept sections of a connection into navigation items, looking at each section together
 * with the one after it. A transfer leading to a trip gives a walk-to-station item. A transfer
 * that ends the journey gives a walk item with the arrival location's icon. Each trip gives an
 * enter-station item followed by a ride item. A transfer followed by another transfer adds
 * nothing.
 */
package app.calrotro.sections;

import android.content.Context;

import androidx.annotation.NonNull;

import app.kids.navigate.JourneyLineHolder;
import app.kids.navigate.NavigateTextBuilder;
import app.kids.navigate.ContextHolder;
import app.kids.navigate.CallbackContextHolder;
import app.kids.navigation.KidsEnterStationViewModel;
import app.kids.navigation.KidsNavigationItem;
import app.kids.navigation.KidsRideViewModel;
import app.kids.navigation.KidsWalkToStationViewModel;
import app.kids.navigation.KidsWalkViewModel;
import app.push.Connection;
import app.push.ConnectionSection;
import app.push.Transfer;
import app.push.Trip;
import app.util.LocationIcon;
import app.util.ProductIcon;
import app.util.ProductResourceProvider;

import de.talnolor.android.R;

public class ConnectionSectionBuilder extends SectionBuilder<KidsNavigationItem> {

    public ConnectionSectionBuilder(@NonNull Context context, @NonNull Connection conn) {
        super(context, conn);
    }

    @Override
    public void addSectionItems(int sectionIndex) {
        final ConnectionSection section = getSection(sectionIndex);
        // This is null past the last section, which is how the second branch recognises the final
        // transfer.
        final ConnectionSection nextSection = getSection(sectionIndex + 1);

        if (section instanceof Transfer && nextSection instanceof Trip) {
            items.add(new KidsWalkToStationViewModel(
                    (Transfer) section, (Trip) nextSection,
                    new ProductResourceProvider(context, nextSection),
                    new CallbackContextHolder(contextHolder.context))
            );
        } else if (section instanceof Transfer && nextSection == null) {
            items.add(new KidsWalkViewModel((Transfer) section,
                    new LocationIcon(context, section.getArrivalStop().getLocation()),
                    new ContextHolder(contextHolder.context)));
        } else if (section instanceof Trip) {
            Trip trip = (Trip) section;
            final KidsNavigationItem enterViewModel = new KidsEnterStationViewModel(
                    trip, new ProductResourceProvider(context, section), new NavigateTextBuilder(
                    contextHolder.context));
            // Only items that have a description or stop details get a key. The key is a string
            // resource joined with the section index, e.g. "<key>@2" for the third section, so
            // keys from different trips differ.
            if (enterViewModel.hasDescription()) {
                enterViewModel.key = context.getString(R.string.haf_tooltip_navigate_alternatives_key)
                        + "@" + sectionIndex;
            }
            items.add(enterViewModel);

            // The ride uses a ProductIcon of the section, while the enter item above uses a
            // ProductResourceProvider.
            final KidsNavigationItem ride = new KidsRideViewModel(
                    trip, ProductIcon.create(context, section),
                    new JourneyLineHolder(contextHolder.context));
            if (ride.hasStopDetails()) {
                ride.key = context.getString(R.string.haf_tooltip_navigate_stops_key)
                        + "@" + sectionIndex;
            }
            items.add(ride);
        }
    }
}
