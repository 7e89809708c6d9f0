/*
 * Shows a message in a NearbyLocationsScreen's empty view, replaces its adapter's locations with
 * an empty Vector, reapplies the product filter, redraws the list and switches the refresh
 * indicator off.
 */
package app.screens;

import app.connection.details.NearbyLocationsAdapter;

import java.util.Vector;

public class UpdateMessageTask implements Runnable
{
    public final NearbyLocationsScreen fragment;
    public final CharSequence text;


    public UpdateMessageTask(NearbyLocationsScreen view, CharSequence text)
    {
        this.fragment = view;
        this.text = text;
    }

    @Override
    public void run()
    {
        fragment.emptyView.setText(text);
        NearbyLocationsAdapter adapter = fragment.adapter;
        adapter.locations = new Vector<>();
        adapter.applyProductFilter();
        fragment.adapter.notifyDataSetChanged();
        NearbyLocationsScreen.setRefreshing(fragment, false);
    }
}
