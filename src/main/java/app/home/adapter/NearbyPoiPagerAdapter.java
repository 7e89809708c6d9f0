package app.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import app.base.AppConfig;
import app.location.item.BaseLocationItem;

import de.talnolor.android.R;
import de.talnolor.data.GeoPoint;
import de.talnolor.data.Location;
import de.talnolor.ui.view.LocationView;

import java.util.ArrayList;
import java.util.List;

/**
 * A pager adapter that generates pages with up to pageSize points of interests.
 * Each page is represented by an array of View. There is one for the container itself and
 * those up to pageSize for each Location object.
 *
 */
public class NearbyPoiPagerAdapter extends androidx.viewpager.widget.PagerAdapter
{
    public Context context;
    /**
     * Read once when the class loads; later changes to the setting have no effect until the
     * process restarts. A value of 0 or less would break the page arithmetic.
     */
    public static final int pageSize = AppConfig.instance.settings.getInt("HOME_MODULE_POIS_NEARBY_PAGE_SIZE", 3);
    public List<Location> locations = new ArrayList<Location>();
    public List<LocationView> views = new ArrayList<LocationView>();
    public List<BaseLocationItem> viewModels = new ArrayList<BaseLocationItem>();
    public GeoPoint position;
    public View.OnClickListener clickListener;

    public NearbyPoiPagerAdapter(Context context)
    {
        this.context = context;
    }

    /**
     * Number of pages, not number of locations!
     */
    @Override
    public int getCount()
    {
        // Rounds up: with pageSize 3, seven locations give (7 + 2) / 3 = 3 pages.
        return ((locations.size() + (pageSize - 1)) / pageSize);
    }

    @Override
    public boolean isViewFromObject(View view, Object object)
    {
        // Page objects are arrays whose slot 0 is the page container, so that container is the
        // view the pager shows.
        View[] array = (View[]) object;
        return array[0] == view;
    }

    @Override
    public int getItemPosition(Object object)
    {
        // a page whose views all still match the current views is unchanged
        View[] array = (View[]) object;
        // The page's own index is not stored, so every page slot is tested; a match anywhere keeps
        // the object as unchanged.
        for (int i = 0; i < getCount(); i++)
        {
            boolean unchanged = true;
            int start = i * pageSize;
            for (int j = 0; j < pageSize; j++)
            {
                int index = start + j;
                if (index < views.size())
                {
                    // A slot counts as changed when its view is not the current view at that
                    // index, or when a location and a view don't both exist or both not exist
                    // there.
                    if (views.get(index) != array[j + 1]
                            || (locations.get(index) != null && array[j + 1] == null)
                            || (locations.get(index) == null && array[j + 1] != null))
                    {
                        unchanged = false;
                    }
                }
                else if (array[j + 1] != null)
                {
                    unchanged = false;
                }
            }
            if (unchanged)
            {
                return POSITION_UNCHANGED;
            }
        }
        return POSITION_NONE;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position)
    {
        View[] array = new View[pageSize + 1];
        // first view in the array is the LinearLayout that contains all views of this page
        LinearLayout linearLayout = new LinearLayout(context);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        int startIndex = position * pageSize;
        int endIndex = startIndex + pageSize - 1;
        LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // add the child views, if there are any left
        for (int index = startIndex; index <= endIndex; index++)
        {
            if (index < locations.size())
            {
                LocationView view = (LocationView) LayoutInflater.from(context).inflate(R.layout.haf_view_location, container, false);
                LocationItem viewModel = new LocationItem(context, locations.get(index));
                viewModel.referencePoint = this.position;
                // The last slot of a page has no divider below it.
                viewModel.checked = index < endIndex;
                view.setViewModel(viewModel);
                view.setOnClickListener(clickListener);
                view.setTag(locations.get(index));
                // this will replace the previous entry if available (e.g. after scrolling back and forth)
                views.set(index, view);
                viewModels.set(index, viewModel);
                linearLayout.addView(view, linearLayoutParams);
                // Slot j + 1 holds the view for location startIndex + j; slots past the end stay
                // null.
                array[index - startIndex + 1] = view;
            }
        }
        container.addView(linearLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        array[0] = linearLayout;
        return array;
    }

    @Override
    public Object instantiateItem(View view, int position)
    {
        return instantiateItem((ViewGroup) view, position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object)
    {
        // first remove the LinearLayout container with all its children
        View[] array = (View[]) object;
        container.removeView(array[0]);
        // remove all the children of the container
        int index = position * pageSize;
        int endIndex = index + pageSize - 1;
        // Clears only this page's slots and stops at the list end, so the last, partly filled page
        // cannot run past it.
        while ((index <= endIndex) && (index < views.size()))
        {
            views.set(index, null);
            viewModels.set(index++, null);
        }
    }

    @Override
    public void destroyItem(View view, int position, Object object)
    {
        destroyItem((ViewGroup) view, position, object);
    }
}
