/*
 * Supplies one departures page per location to a fragment pager. setLocations or reload builds
 * pageModels, one page per location, then posts a NearbyLoadTask to the main thread. That task
 * fills fragments with the pages the product filter keeps and notifies the pager. getCount and
 * getItem read only fragments, so the pager sees new pages only after that task has run.
 */
package app.home.adapter;

import android.os.Parcelable;

import androidx.fragment.app.Fragment;

import app.base.ScreenHost;
import app.home.departures.LocationDeparturesFragment;
import app.homescreen.HomeScreenModule.ModuleCallback;
import app.location.tracking.LocationFix;
import app.location.item.BaseLocationItem;
import app.util.AppUtils;

import de.talnolor.data.GeoPoint;
import de.talnolor.data.Location;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

/**
 * A pager adapter with one departures page for each location that has the productFilter in its product mask.
 */
public class NearbyPagerAdapter extends FragmentStatePagerAdapter
{
    /**
     * Kept so NearbyLoadTask can check isStateSaved before changing pages or notifying.
     */
    public final FragmentManager fragmentManager;
    // pages are added in reverse order for right-to-left layouts
    public boolean reversed;

    //region vars
    public ScreenHost fragment;
    /**
     * Negative shows favorite locations, 0 shows every location, and a positive value is a product
     * bitmask matched against each location.
     */
    public int productFilter = 0;
    /**
     * One page per entry of locations, at the same index, which NearbyLoadTask relies on when it
     * picks pages.
     */
    public List<LocationDeparturesFragment> pageModels = new ArrayList<LocationDeparturesFragment>();
    /**
     * The pages actually shown, at most 15 as collected by NearbyLoadTask.
     */
    public List<LocationDeparturesFragment> fragments = new ArrayList<LocationDeparturesFragment>();
    public Vector<Location> locations = new Vector<Location>();
    public LocationFix position;
    public ModuleCallback config;
    //endregion

    /**
     * Constructs a new instance.
     */
    public NearbyPagerAdapter(ScreenHost fragment, FragmentManager fragmentManager, int productFilter, ModuleCallback config)
    {
        super(fragmentManager);
        this.fragmentManager = fragmentManager;
        this.fragment = fragment;
        reversed = AppUtils.isRightToLeft(fragment.getContext());
        this.productFilter = productFilter;
        this.config = config;
    }

    @Override
    public int getCount()
    {
        return fragments.size();
    }

    public synchronized void clearLocations()
    {
        // Replaces the vector but leaves pageModels and fragments unchanged until the next
        // rebuild.
        locations = new Vector<Location>();
    }

    public final void buildPageModels()
    {
        List<LocationDeparturesFragment> models = new ArrayList<LocationDeparturesFragment>();
        for (Location location : locations)
        {
            LocationDeparturesFragment page = new LocationDeparturesFragment(fragment, location, config);
            models.add(page);
        }
        // The finished list is assigned in one step, so pageModels is never seen half built.
        pageModels = models;
    }

    /**
     * Rebuilds the pages, if a position is known.
     */
    public synchronized void reload()
    {
        // Without a position the existing pages stay as they are.
        if (position == null)
        {
            return;
        }
        buildPageModels();
        scheduleLoad();
    }

    /**
     * Schedules loading all necessary fragments.
     */
    public synchronized void scheduleLoad()
    {
        // The rebuild of fragments and the notify both happen later on the main thread, not inside
        // this call.
        AppUtils.runOnMainThread(new NearbyLoadTask(this));
    }

    @Override
    public Fragment getItem(int position)
    {
        return fragments.get(position);
    }

    /**
     * @param position the reference position for all pages, may be null
     */
    public synchronized void setLocations(Vector<Location> locations, LocationFix position)
    {
        this.locations = locations;
        this.position = position;
        buildPageModels();
        scheduleLoad();
        // Updates the reference point on each new page that already has a view model and a
        // location head.
        for (LocationDeparturesFragment page : pageModels)
        {
            GeoPoint referencePoint = null;
            if (position != null)
            {
                referencePoint = position.getGeoPoint();
            }
            BaseLocationItem viewModel = page.locationViewModel;
            if (viewModel != null && page.locationHead != null)
            {
                viewModel.referencePoint = referencePoint;
                page.locationHead.setViewModel(viewModel);
            }
        }
    }

    @Override
    public int getItemPosition(Object object)
    {
        // Every page is recreated on each notify, because fragments is rebuilt from scratch on
        // each load.
        return POSITION_NONE;
    }

    @Override
    public Parcelable saveState()
    {
        // No pager state is saved, so pages are rebuilt from locations rather than restored.
        return null;
    }
}
