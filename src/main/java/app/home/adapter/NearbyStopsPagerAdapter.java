/*
 * Builds a swipeable set of pages for stored favorite journeys that start within 3000 meters of a
 * location fix, nearest first, with at most ten pages. loadNearby rebuilds the page list from the
 * filtered connection history, sorts it by distance, creates one FavoriteConnectionFragment per
 * journey and notifies the pager, while getCount and getItem read that list. getItemPosition
 * returns POSITION_NONE, so the pager drops and recreates every page after each reload. saveState
 * returns null, so no page state is kept. In right-to-left layouts the order is reversed, which
 * puts the nearest journey on the last page.
 */
package app.home.adapter;

import android.os.Parcelable;

import androidx.fragment.app.Fragment;

import app.base.ScreenHost;
import c.a.r.cache.HistoryEntry;
import c.a.r.cache.HistoryRegistry;
import c.a.r.cache.HistoryRepository;
import app.search.t2.RequestParams;
import app.connection.request.JourneyRequest;
import app.homescreen.HomeScreenModule;
import app.home.departures.FavoriteConnectionFragment;
import app.location.tracking.LocationFix;
import app.util.AppUtils;
import app.util.GeoUtils;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Vector;

public class NearbyStopsPagerAdapter extends FragmentStatePagerAdapter {

    /**
     * Each loadNearby call assigns a new list rather than clearing this one, so getCount and
     * getItem always read the list from the latest load.
     */
    public List<FavoriteConnectionFragment> pages = new ArrayList<>();
    public HomeScreenModule.ModuleCallback callback;
    public ScreenHost host;
    public final FragmentManager fragmentManager;

    /**
     * Read once in the constructor; a later change of layout direction doesn't affect an existing
     * adapter.
     */
    public boolean reverseOrder;

    public NearbyStopsPagerAdapter(ScreenHost host, FragmentManager fm, HomeScreenModule.ModuleCallback callback) {
        super(fm);
        this.fragmentManager = fm;
        this.host = host;
        this.callback = callback;
        reverseOrder = AppUtils.isRightToLeft(host.getContext());
    }

    @Override
    public int getCount() {
        return pages.size();
    }

    @Override
    public Fragment getItem(int position) {
        return pages.get(position);
    }

    public synchronized boolean loadNearby(final LocationFix location) {

        pages = new Vector<>();

        HistoryRepository<RequestParams> registry = HistoryRegistry.getFilteredConnections();
        // The loop stops at the first entry that isn't a favorite, so it relies on favorites being
        // listed ahead of all other entries.
        List<HistoryEntry<RequestParams>> keySet = registry.getEntries();

        List<JourneyRequest> items = new Vector<>();
        for (HistoryEntry<RequestParams> entry : keySet) {
            if (!entry.isFavorite()) {
                // we have reached the end of the favorite connections and can stop searching now
                break;
            }
            RequestParams request = entry.getValue();
            if (request instanceof JourneyRequest) {
                JourneyRequest journeyRequest = (JourneyRequest) request;
                // Copies only the start and target of the stored request, passing null as the
                // third argument.
                JourneyRequest req = new JourneyRequest(journeyRequest.startLocation, journeyRequest.target, null);
                // With a null location nothing is added, so the list stays empty and loadNearby
                // returns false.
                if (location != null && GeoUtils.distanceMeters(req.startLocation.getPoint(), location.getGeoPoint()) <= 3000) {
                    items.add(req);
                }
            }
        }

        if (location != null) {
            // sorting
            Collections.sort(items, new Comparator<JourneyRequest>() {
                @Override
                public int compare(JourneyRequest a, JourneyRequest b) {
                    // Ascending by distance from the fix: starts 500 m and 1200 m away give 500 -
                    // 1200 = -700, so the 500 m journey sorts first.
                    return GeoUtils.distanceMeters(a.startLocation.getPoint(), location.getGeoPoint()) - GeoUtils.distanceMeters(b.startLocation.getPoint(), location.getGeoPoint());
                }
            });
        }

        // Caps the page count: with 14 nearby favorites, only the 10 nearest get a page.
        final int limit = Math.min(10, items.size());
        int count = 0;
        while (count < limit) {
            FavoriteConnectionFragment frag = new FavoriteConnectionFragment(
                    host,
                    items.get(count),
                    callback
            );
            // Right-to-left inserts each new page at index 0, so nearest, second and third become
            // third, second and nearest, with the nearest at the last index.
            if (reverseOrder) {
                pages.add(0, frag);
            } else
                pages.add(frag);
            count++;
        }

        // notify the pager about the new pages unless the fragment manager is destroyed
        if (fragmentManager != null && !fragmentManager.isDestroyed()) {
            notifyDataSetChanged();
        }

        // True when at least one nearby favorite produced a page.
        return pages.size() > 0;
    }

    @Override
    public int getItemPosition(Object object) {
        // always recreate the pages
        return POSITION_NONE;
    }

    @Override
    public Parcelable saveState() {
        // A null state means the pager restores nothing and pages are rebuilt by the next
        // loadNearby call.
        return null;
    }
}
