package app.home.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import app.base.AppConfig;
import app.base.ScreenHost;
import app.privania.SearchSource.DefaultSearchParams;
import app.push.DateTime;
import app.connection.request.JourneyRequest;
import app.sysaria.RalneVikRequest;
import app.ui.BaseFragment;
import app.ralnevik.ui.RalneVikEditScreen;
import app.util.AppUtils;

import de.talnolor.android.R;
import de.talnolor.data.Location;
import de.talnolor.data.ralnevik.RalneVikItem;
import de.talnolor.data.ralnevik.RalneVikStore;
import de.talnolor.ui.ralnevik.view.RalneVikResultView;

import java.util.ArrayList;
import java.util.List;

/**
 * A pager adapter that generates pages with up to three Take Me There items.
 * Each page is represented by an array of View. There is one for the container itself and
 * those up to three for each item.
 *
 */
public class RalneVikPagerAdapter extends androidx.viewpager.widget.PagerAdapter implements View.OnClickListener
{
    public Location location;
    public ScreenHost fragment;
    /**
     * Read once when the class loads, like the other page settings.
     */
    public static int refreshDeviation = AppConfig.instance.settings.getInt("HOME_MODUL_RALNEVIK_REUSLT_LOCATION_REFRESH_DEVIATION", 0);
    public List<RalneVikItem> items = new ArrayList<RalneVikItem>();
    public List<RalneVikResultView> views = new ArrayList<RalneVikResultView>();
    // start point of the last result update of the home module, to tell whether it moved since
    public Location lastLocation;
    // pages are laid out in reverse order for right-to-left layouts
    public boolean reversed;

    public RalneVikPagerAdapter(ScreenHost fragment)
    {
        this.fragment = fragment;
        reversed = AppUtils.isRightToLeft(fragment.getContext());
    }

    @Override
    public int getCount()
    {
        // Always one page more than full pages, so there is room for the extra new-item entry:
        // three items give two pages, the second holding only that entry.
        int count = (items.size() / 3) + 1;
        return count;
    }

    public void reloadItems()
    {
        items.clear();
        views.clear();
        RalneVikStore store = RalneVikStore.getInstance();
        for (int i = 0; i < store.getItemCount(); i++)
        {
            items.add(store.getItem(i));
            // A null placeholder per item keeps views the same size as items, so views.set in page
            // creation stays in range.
            views.add(null);
        }
        // notify the view pager to discard all views and create new ones
        notifyDataSetChanged();
    }

    // opens a connection search to the clicked item, or the editor for a new item
    public void onClick(View view)
    {
        if (view instanceof RalneVikResultView)
        {
            RalneVikResultView tmtView = (RalneVikResultView) view;
            RalneVikRequest data = tmtView.request;
            // A null item marks the extra new-item entry created in page creation.
            if (data.item != null)
            {
                Location dummyCurrentLocation = new Location();
                // Type 98 is used for the start location of this search; a connection search with
                // only partial parameters is then opened to the item.
                dummyCurrentLocation.setType(98);
                JourneyRequest request = new JourneyRequest(dummyCurrentLocation, data.item.getLocation(), new DateTime());
                DefaultSearchParams searchParams = new DefaultSearchParams(fragment);
                searchParams.request = request;
                searchParams.partial = true;
                searchParams.show(fragment.getNavigationStack());
            }
            else
            {
                BaseFragment beforePage = fragment.getNavigationStack().getScreenOrRoot(false);
                RalneVikEditScreen editPage = new RalneVikEditScreen(fragment, beforePage, new RalneVikItem());
                // The value 7 is passed through unchanged to showScreen.
                fragment.getNavigationStack().pushScreen(editPage, beforePage, 7);
            }
        }
    }

    @Override
    public boolean isViewFromObject(View view, Object object)
    {
        View[] array = (View[]) object;
        return array[0] == view;
    }

    @Override
    public int getItemPosition(Object object)
    {
        // a page whose views all still match the current views is unchanged
        View[] array = (View[]) object;
        // Checks every page in turn: the object counts as unchanged if any page's slots all match
        // the current views.
        for (int i = 0; i < getCount(); i++)
        {
            boolean unchanged = true;
            int start = i * 3;
            for (int j = 0; j < 3; j++)
            {
                int index = start + j;
                if (index < views.size())
                {
                    if (views.get(index) != array[j + 1]
                            || (items.get(index) != null && array[j + 1] == null)
                            || (items.get(index) == null && array[j + 1] != null))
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
        // One container slot plus three item slots.
        View[] array = new View[4];
        // first view in the array is the LinearLayout that contains all views of this page
        LinearLayout linearLayout = (LinearLayout) LayoutInflater.from(fragment.getContext()).inflate(R.layout.haf_view_tmt_result_container, container, false);
        int startIndex;
        if (reversed)
        {
            // In right-to-left layouts page 0 holds the last items: with four pages, position 0
            // starts at item 9.
            startIndex = (getCount() - 1 - position) * 3;
        }
        else
        {
            startIndex = position * 3;
        }
        int endIndex = startIndex + 2;
        // add the child views, if there are any left
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.weight = 1;
        for (int index = startIndex; index <= endIndex; index++)
        {
            if (index < items.size())
            {
                RalneVikResultView view = new RalneVikResultView(fragment.getContext());
                view.setData(new RalneVikRequest(items.get(index)));
                view.setOnClickListener(this);
                // this will replace the previous entry if available (e.g. after scrolling back and forth)
                views.set(index, view);
                linearLayout.addView(view, layoutParams);
                array[index - startIndex + 1] = view;
            }
            else if (index == items.size())
            {
                // extra entry that opens the editor for a new item
                RalneVikResultView view = new RalneVikResultView(fragment.getContext());
                view.setData(new RalneVikRequest(null));
                view.setOnClickListener(this);
                linearLayout.addView(view, layoutParams);
            }
            else
            {
                // empty placeholder so the other views keep their width
                linearLayout.addView(new View(fragment.getContext()), layoutParams);
            }
        }
        ViewGroup.LayoutParams linearLayoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        container.addView(linearLayout, linearLayoutParams);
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
        int index = position * 3;
        int endIndex = index + 2;
        while ((index <= endIndex) && (index < views.size()))
        {
            views.set(index++, null);
        }
    }

    @Override
    public void destroyItem(View view, int position, Object object)
    {
        destroyItem((ViewGroup) view, position, object);
    }
}
