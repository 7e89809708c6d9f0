/*
 * Shows route results on the pages of a pager module and keeps them current as the device
 * location, the selected page and the module's visibility change. onLocationChanged stores the
 * newest fix in currentLocation. When the fix is new or has moved far enough, it also looks up a
 * place name for the departure label, and in either case it then calls updateResults; onModuleShow
 * and onPageSelected call updateResults as well. updateResults walks the three results of the
 * current page. It reloads a request when forced, when the request has no result, when the
 * location has moved, or when the departure has passed, and otherwise posts a ResultRefresher to
 * redraw it. Until resultController and pager are set, updateResults does nothing.
 */
package de.talnolor.home.view;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import app.base.AppConfig;
import app.base.ScreenHost;
import app.home.adapter.RalneVikPagerAdapter;
import app.home.modules.LocationListener;
import app.home.modules.RefreshableModule;
import app.home.modules.AutoRefreshModule;
import app.location.tracking.LocationFix;
import app.location.geocode.LocationResolver;
import app.location.geocode.WeakLocationCallback;
import app.push.DateTime;
import app.push.StopInfo;
import app.sysaria.RalneVikRequest;
import ralnevik.result.ResultRefresher;
import app.util.GeoUtils;

import de.talnolor.android.R;
import de.talnolor.data.Location;
import de.talnolor.ui.ralnevik.view.RalneVikResultView;

public class HomeModuleTakeMeResultView extends HomeModulePagerView implements RefreshableModule,
        LocationListener, AutoRefreshModule, ViewPager.OnPageChangeListener {
    /**
     * Distance in meters read from app settings, 0 if unset; onLocationChanged treats a move
     * shorter than this as not notable. With 0, no distance is below it, so every FOUND fix counts
     * as notable.
     */
    public static int refreshDeviation = 
            AppConfig.instance.settings.getInt("HOME_MODUL_RALNEVIK_REUSLT_LOCATION_REFRESH_DEVIATION", 0);
    public RalneVikPagerAdapter resultController;
    public ScreenHost talnolorContext;
    public LocationResolver locationLoader;
    public LocationFix currentLocation;
    public TextView departureView;

    public HomeModuleTakeMeResultView(Context context) {
        super(context);
    }

    @Override
    public void refresh() {
        // Does nothing until the adapter has been assigned.
        if (resultController != null) {
            resultController.reloadItems();
        }
    }

    @Override
    public void onModuleShow() {
        // whenever this module gets shown, we use the location to update the view
        updateResults(false);
    }

    /**
     * Reloads or redraws the results on the current page; force makes every existing result view
     * on that page reload regardless of location or time.
     */
    public final void updateResults(boolean force) {
        if (resultController == null || pager == null) {
            return;
        }

        int pagerIndex = pager.getCurrentItem();
        Location startpoint = null;

        if (currentLocation != null) {
            startpoint = new Location("", currentLocation.getLongitudeE62(), currentLocation.getLatitudeE62());
        }

        RalneVikPagerAdapter adapter = resultController;
        DateTime now = new DateTime();
        // round down to full minutes
        now.setMillis(now.getMillis() / 60000L * 60000L);
        // each page shows three results
        int index = pagerIndex * 3;
        // Page 2, for example, covers items 6 to 8; the loop also stops at the item count, so a
        // short last page ends early.
        int lastIndex = index + 2;
        Location previous = adapter.lastLocation;
        // Counts as unchanged only if a previous start point exists and either no fix is known now
        // or the new fix is within the adapter's deviation distance; the first call, with
        // lastLocation still null, always reloads.
        boolean unchanged = previous != null && (startpoint == null
                || GeoUtils.distanceMeters(previous.getPoint(), startpoint.getPoint()) < RalneVikPagerAdapter.refreshDeviation);
        // Stored before the loop so the next call compares against this start point, which is null
        // when there is no fix.
        adapter.lastLocation = startpoint;
        for (; index <= lastIndex && index < adapter.items.size(); index++) {
            RalneVikResultView view = adapter.views.get(index);
            // Pages whose views have not been created yet are skipped.
            if (view != null) {
                RalneVikRequest request = view.request;
                boolean reloaded;
                if (request.hasResult() && !force && unchanged) {
                    if (request.hasResult()) {
                        StopInfo departureStop = request.result.getDepartureStop();
                        // A realtime value of -1 or lower means no realtime time is known, so the
                        // planned time is used.
                        int departure = departureStop.getRealtimeDepartureTime() > -1
                                ? departureStop.getRealtimeDepartureTime() : departureStop.getPlannedDepartureTime();
                        // The result's day count and departure time give the absolute departure,
                        // which is compared with now rounded down to the minute.
                        DateTime departureTime = new DateTime(request.result.getDate().getDayCount(), departure);
                        // results whose departure has already passed are loaded again
                        if (now.getMillis() > departureTime.getMillis()) {
                            view.request.load(adapter.fragment.getContext(), view, startpoint);
                            reloaded = true;
                        } else {
                            reloaded = false;
                        }
                    } else {
                        reloaded = false;
                    }
                } else {
                    view.request.load(adapter.fragment.getContext(), view, startpoint);
                    reloaded = true;
                }
                // Results that are kept still get redrawn through a ResultRefresher posted to the
                // view.
                if (!reloaded) {
                    view.post(new ResultRefresher(view));
                }
            }
        }
    }

    @Override
    public void onPageSelected(int position) {
        // Tracks the swipe, then refreshes the newly shown page.
        trackPress();
        updateResults(false);
    }

    @Override
    public void onPageScrollStateChanged(int position) {
    }

    @Override
    public void onPageScrolled(int position, float f, int v) {
    }

    @Override
    public void onLocationChanged(LocationFix locationFix, LocationState locationState, boolean newLocation) {
        // Only a FOUND state carries a usable fix; any other state clears the fix and shows the
        // unknown-location text.
        if (locationState == LocationState.FOUND) {
            LocationFix prev = currentLocation;
            // True when there was no previous fix or when the new fix is at least refreshDeviation
            // meters away from it.
            boolean changeNotable = !(prev != null && GeoUtils.distanceMeters(prev.getGeoPoint(), locationFix.getGeoPoint()) < refreshDeviation);
            currentLocation = locationFix;
            if (newLocation || changeNotable) {
                timestamp = new DateTime();
                // The reverse lookup hands departureView back as object through
                // WeakLocationCallback; the label becomes the short departure prefix, a space and
                // the place name, and is made visible.
                locationLoader.lookupAsync(locationFix.getGeoPoint(), 98, new WeakLocationCallback(departureView) {
                    @Override
                    public void onDeliver(Object object, Location location) {
                        TextView view = (TextView) object;
                        String text =
                                view.getContext().getString(R.string.haf_departure_short) + " " + location.getName();
                        view.setVisibility(View.VISIBLE);
                        view.setText(text);
                    }
                });
            }
            // A new location forces every result on the current page to reload; otherwise only
            // stale or moved results reload.
            updateResults(newLocation);
        } else {
            currentLocation = null;
            // Posted so the text change runs on this view's UI thread; departureView may still be
            // unset, hence the null check.
            post(new Runnable() {
                @Override
                public void run() {
                    TextView view = departureView;
                    if (view != null) {
                        view.setText(de.talnolor.common.R.string.haf_location_unknown);
                    }
                }
            });
        }
    }
}
