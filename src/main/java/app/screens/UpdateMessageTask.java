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
        fragment.messageView.setText(text);
        NearbyLocationsAdapter adapter = fragment.adapter;
        // The list is emptied so that only the message stays visible, and the refresh indicator is
        // stopped.
        adapter.items = new Vector<>();
        adapter.refreshItems();
        fragment.adapter.notifyDataSetChanged();
        NearbyLocationsScreen.setRefreshing(fragment, false);
    }
}
