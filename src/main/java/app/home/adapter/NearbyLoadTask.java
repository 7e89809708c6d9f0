package app.home.adapter;

import app.home.departures.LocationDeparturesFragment;
import app.location.tracking.LocationFix;
import c.a.r.cache.HistoryEntry;
import c.a.r.cache.HistoryRegistry;
import app.util.DistanceComparator;

import de.talnolor.data.Location;


import java.util.Collections;
import java.util.List;
import java.util.Vector;

/**
 * Task that collects all {@link LocationDeparturesFragment} pages that are relevant for the current product filter.
 */
public class NearbyLoadTask implements Runnable
{
    public final NearbyPagerAdapter pager;

    public NearbyLoadTask(NearbyPagerAdapter pager)
    {
        this.pager = pager;
    }
    public void run()
    {
        // While the manager's state is saved the adapter cannot be notified, so the page list is left as is.
        if (pager.fragmentManager != null && pager.fragmentManager.isStateSaved())
        {
            return;
        }
        // Otherwise pages are rebuilt from scratch; the old page list is discarded.
        pager.fragments.clear();
        if (pager.productFilter < 0)
        {
            // negative filter: one page for each of the leading favorite locations
            List<HistoryEntry<Location>> favoriteHistoryEntries = HistoryRegistry.getMainLocations().getEntries();
            Vector<Location> favorites = new Vector<Location>();
            int i = 0;
            // Only the leading run of favorites is used; the first non-favorite entry ends the
            // scan, so favorites stored later in the list are ignored.
            for (i = 0; i < favoriteHistoryEntries.size(); i++)
            {
                HistoryEntry<Location> hke = favoriteHistoryEntries.get(i);
                if (hke.isFavorite())
                {
                    favorites.add(hke.getValue());
                }
                else
                {
                    break;
                }
            }
            LocationFix position = pager.position;
            if (position != null)
            {
                // Without a known position, favorites keep their stored order.
                Collections.sort(favorites, new DistanceComparator(position));
            }
            // At most 15 pages are created, the same limit as the filtered branch.
            int count = Math.min(15, favorites.size());
            for (i = 0; i < count; i++)
            {
                LocationDeparturesFragment page = new LocationDeparturesFragment(pager.fragment, favorites.get(i), pager.config);
                // favorites are not filtered by product
                page.filterDepartures(0);
                if (pager.reversed)
                {
                    // Prepending reverses the page order for right-to-left layouts, so the nearest
                    // location ends up at the right edge.
                    pager.fragments.add(0, page);
                }
                else
                {
                    pager.fragments.add(page);
                }
            }
        }
        else
        {
            for (int i = 0; i < pager.locations.size(); i++)
            {
                Location loc = pager.locations.get(i);
                // Locations whose product mask shares no bit with a positive filter get no page.
                if ((pager.productFilter == 0) || (pager.productFilter > 0 && (loc.getProductMask() & pager.productFilter) != 0))
                {
                    // found something that will be visible. Add the fragment
                    if (pager.pageModels.size() > i)
                    {
                        LocationDeparturesFragment page = pager.pageModels.get(i);
                        page.filterDepartures(pager.productFilter);
                        if (pager.reversed)
                        {
                            pager.fragments.add(0, page);
                        }
                        else
                        {
                            pager.fragments.add(page);
                        }
                    }
                    // Counts added pages, not scanned locations, so up to 15 matching pages are
                    // kept.
                    if (pager.fragments.size() >= 15)
                    {
                        break;
                    }
                }
            }
        }
        // now that the contents have changed, the adapter needs to be notified
        // check first if the FragmentManager is in an acceptable state
        if (pager.fragmentManager != null && !pager.fragmentManager.isStateSaved())
        {
            // Notifies the pager of the new page list; skipped when the manager's state flag is
            // set, so the pager is not updated in that state.
            pager.notifyDataSetChanged();
        }
    }
}
