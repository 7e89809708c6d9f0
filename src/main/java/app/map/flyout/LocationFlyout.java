/*
 * Builds a map flyout for a single location: a header bound to a view model, and a footer whose
 * buttons are chosen from the bit flags given to the constructor and from the app and location
 * settings. The header's distance is filled in later, when the position request completes. All
 * footer buttons share one click listener, and setOffsets passes the target and time offsets on to
 * that listener. The footer is hidden when no button ends up visible.
 */
package app.map.flyout;

import android.view.LayoutInflater;
import android.view.View;

import androidx.fragment.app.Fragment;

import app.base.AppConfig;
import app.base.ScreenHost;
import app.location.input.LocationCallback;
import app.location.item.MapFlyoutItem;
import app.util.JourneyRequestScheduler;
import app.util.ViewUtils;

import de.talnolor.android.R;
import de.talnolor.app.MainConfig;
import de.talnolor.data.TalnolorDataTypes.FlyoutType;
import de.talnolor.data.Location;
import de.talnolor.maps.screen.BasicMapScreen;
import de.talnolor.ui.view.LocationView;

public class LocationFlyout extends MapFlyout {

    /**
     * Bit flags with the values 1, 2 and 4; callers combine them with OR, for example 5 for start
     * point plus stop board.
     */
    private static final int FLAG_SHOW_AS_SOURCE = 1;
    private static final int FLAG_SHOW_AS_DESTINATION = 1 << 1;
    private static final int FLAG_SHOW_AS_STOPBOARD = 1 << 2;

    public final Location location;
    public MapFlyoutItem viewModel;
    public LocationView headerView;
    public View footerView;
    /**
     * Shared by every visible footer button, so values given to setOffsets reach all of them.
     */
    public MapFlyoutClickListener clickListener;

    public LocationFlyout(ScreenHost parent, Location loc, BasicMapScreen mainScreen, int flags) {
        super(parent.getContext());

        location = loc;

        clickListener = new MapFlyoutClickListener(parent, mainScreen, null, location);

        headerView = (LocationView) LayoutInflater.from(context).inflate(R.layout.haf_simple_location_flyout_header, null, false);

        // create view model for this location
        MapFlyoutItem viewModel = new MapFlyoutItem(context, location);
        this.viewModel = viewModel;

        headerView.setViewModel(viewModel);
        // When the request completes, the reference point becomes the fix's position, or null when
        // there is no fix, and the header refreshes its favorite state and distance.
        new JourneyRequestScheduler(context).execute(fix -> {
            this.viewModel.referencePoint = fix != null ? fix.getGeoPoint() : null;

            if (headerView != null) {
                headerView.updateFavoriteAndDistance();
            }
        });

        // setup footer, populate its buttons according to given flags

        footerView = View.inflate(context, R.layout.haf_flyout_mobilitymap_location_footer, null);

        boolean multiStationTableConfig = !AppConfig.instance.isStationTableDisabled();
        boolean locationEntryConfig = !AppConfig.instance.isLocationEntryDisabled();

        // Using the location as start or destination needs its flag, location entry to be enabled
        // in the app config, and the location to be selectable on the map.
        boolean showAsSource = hasFlag(flags, FLAG_SHOW_AS_SOURCE)
                && locationEntryConfig
                && location.isMapSelectable();
        boolean showAsDestination = hasFlag(flags, FLAG_SHOW_AS_DESTINATION)
                && locationEntryConfig
                && location.isMapSelectable();
        // The stop board needs its flag, the station table to be enabled, and either a
        // station-type location or the multi-station table.
        boolean showAsStopBoard = hasFlag(flags, FLAG_SHOW_AS_STOPBOARD)
                && multiStationTableConfig
                && (location.getType() == Location.TYP_STATION || MainConfig.instance.isMultiStationTableEnabled());

        // The single bar operator evaluates all three calls, so every button is set up even after
        // one returns true; short-circuit operators would skip the later buttons.
        boolean showFooter =
                setupButton(de.talnolor.common.R.id.button_map_flyout_mobilitymap_stboard, showAsStopBoard) |
                setupButton(de.talnolor.common.R.id.button_map_flyout_mobilitymap_as_destination, showAsDestination) |
                setupButton(de.talnolor.common.R.id.button_map_flyout_mobilitymap_as_start, showAsSource);

        // Always hide the reachability and live map filter buttons
        ViewUtils.setVisibilityOr(footerView.findViewById(de.talnolor.common.R.id.button_map_flyout_mobilitymap_reachability), false, View.GONE);
        ViewUtils.setVisibilityOr(footerView.findViewById(de.talnolor.common.R.id.button_map_flyout_mobilitymap_livemap_filter), false, View.GONE);

        // Hidden when none of the three buttons is visible, for example when the flags value is 0.
        if (!showFooter) {
            footerView.setVisibility(View.GONE);
        }
    }

    /**
     * Returns false for a button that is missing from the layout. A listener is attached only to
     * visible buttons. The result reflects the button's actual visibility after the update.
     */
    public final boolean setupButton(int buttonId, boolean visible) {
        View button = footerView.findViewById(buttonId);

        if (button == null) {
            return false;
        }

        if (visible) {
            button.setOnClickListener(this.clickListener);
        }

        ViewUtils.setVisibilityOr(button, visible, View.GONE);

        return button.getVisibility() == View.VISIBLE;
    }

    @Override
    public FlyoutType getFlyoutType() {
        return FlyoutType.LOCATION;
    }

    @Override
    public String getTypeName() {
        return location.getTypeAsNameString();
    }

    @Override
    public boolean hasItems() {
        return false;
    }

    @Override
    public View getExpandedView2() {
        return null;
    }

    @Override
    public View getBottomView() {
        return footerView;
    }

    @Override
    public View getHeader2() {
        return headerView;
    }

    @Override
    public void setOffsets(LocationCallback target, int offsetStartSec, int offsetDestSec) {
        // The offsets are stored on the flyout as well as on the click listener, which also
        // receives the target the chosen location is sent to.
        offsetX = offsetStartSec;
        offsetY = offsetDestSec;
        clickListener.locationHolder = target;
        clickListener.startValue = offsetStartSec;
        clickListener.destValue = offsetDestSec;
    }

    public final boolean hasFlag(int flags, int flag) {
        // A flag counts only if all its bits are set. For example, flags 5 with
        // FLAG_SHOW_AS_DESTINATION (2) gives 5 & 2 = 0, so the result is false.
        return (flags & flag) == flag;
    }

    @Override
    public Fragment getFragment() {
        return null;
    }

}
