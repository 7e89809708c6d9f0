/*
 * Starts a journey to the location of a selected RalneVikItem and reports each selection to a
 * ShortcutController. A setting read once in the constructor picks the strategy.
 * PermissionAwareAction starts from the current position only when location permission and the
 * location service are both available; otherwise it asks for a start in a location search screen.
 * CurrentLocationAction always starts from the current position. Both strategies end in startTrip,
 * which builds the JourneyRequest and hands it to UiHelpers.applyRequestOptions with the
 * configured mode.
 */
package app.ui.selection;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.view.View;

import androidx.core.content.ContextCompat;

import app.base.AppConfig;
import app.base.NavigationStack;
import app.base.ScreenHost;
import app.connection.request.JourneyRequest;
import app.format.UiHelpers;
import app.location.input.LocationCallback;
import app.push.DateTime;
import app.screens.LocationSearchFragment;
import app.shortcuts.ShortcutController;
import app.ui.BaseFragment;

import de.talnolor.app.MainConfig;
import de.talnolor.common.R;
import de.talnolor.data.Location;
import de.talnolor.data.ralnevik.RalneVikItem;
import de.talnolor.ui.ralnevik.view.RalneVikView;

public class RalneVikHandler implements RalneVikView.OnItemSelectedListener {
    public final Context context;
    public final NavigationStack navigator;
    public final ScreenHost host;
    public final MainConfig.HistoryItemAction mode;
    /**
     * Set once by the constructor and read on each selection. It is not final, so it can be
     * reassigned.
     */
    public RalneVikAction action;
    public ShortcutController tracker;

    public RalneVikHandler(Context context, NavigationStack navigator, ScreenHost host,
                              MainConfig.HistoryItemAction mode) {
        this.context = context;
        this.navigator = navigator;
        this.host = host;
        this.mode = mode;

        // The setting defaults to true, so the permission-aware path is used unless the setting is
        // explicitly false.
        if (AppConfig.instance.settings.getBoolean("RALNEVIK_ENTER_START_ON_MISSING_PERMISSION", true)) {
            action = new PermissionAwareAction();
        } else {
            action = new CurrentLocationAction();
        }

        tracker = new ShortcutController(context);
    }

    @Override
    public void onItemSelected(View item, RalneVikItem entry) {
        action.onItemSelected(item, entry);
        // The report runs after the action, also when the action only opened the start location
        // search.
        tracker.reportRalneVikUsed(entry);
    }

    public void startTrip(Location origin, Location destination) {
        // When REQUEST_NOW_SETS_NOW_MODE is true, which is also its default, the date is null.
        // Only an explicit false fixes the request to a new DateTime.
        DateTime date = !AppConfig.instance.settings.getBoolean("REQUEST_NOW_SETS_NOW_MODE", true) ? new DateTime() : null;
        JourneyRequest request = new JourneyRequest(origin, destination, date);
        UiHelpers.applyRequestOptions(navigator, host, request, mode);
    }

    public class PermissionAwareAction implements RalneVikAction {
        @Override
        public void onItemSelected(View item, RalneVikItem entry) {
            boolean didHavePermission = ContextCompat.checkSelfPermission(
                    context, Manifest.permission.ACCESS_FINE_LOCATION
            ) == PackageManager.PERMISSION_GRANTED;

            // Both checks must pass. A granted permission with the location service off still
            // takes the search path.
            if (didHavePermission && UiHelpers.getLocationService(context).isLocationEnabled()) {
                startTrip(
                        UiHelpers.createCurrentPositionLocation(context),
                        entry.getLocation()
                );
            } else {
                // let the user pick a start location instead
                Location destination = entry.getLocation();
                BaseFragment page = navigator.getScreenOrRoot(false);
                Context context = RalneVikHandler.this.context;
                LocationSearchFragment.LocationSearchBuilder builder = new LocationSearchFragment.LocationSearchBuilder(context, page, new LocationCallback() {
                    @Override
                    public void selectLocation(Location location, int requestCode) {
                        // On return, canPushScreen runs with the page as both arguments. A null
                        // location then starts no trip.
                        navigator.canPushScreen(page, page, null, 9);
                        if (location != null) {
                            startTrip(location, destination);
                        }
                    }
                });
                builder.args.hint = context.getString(R.string.haf_hint_start);
                LocationSearchFragment fragment = builder.build();

                // The search screen is pushed without source or tag. The destination captured
                // above is used when the callback fires.
                navigator.pushScreenWithTag(fragment, null, null, 7);
            }
        }
    }

    public class CurrentLocationAction implements RalneVikAction {
        @Override
        public void onItemSelected(View item, RalneVikItem entry) {
            // No permission or service check is made here; the current position location is used
            // as is.
            startTrip(
                    UiHelpers.createCurrentPositionLocation(context),
                    entry.getLocation()
            );
        }
    }

    public interface RalneVikAction {
        void onItemSelected(View item, RalneVikItem entry);
    }
}
