/*
 * Forwards event-list row taps to EventDetailsFragment.openDetails with the fragment's navigator
 * and map screen; the tapped view, not the position, identifies the event.
 */
package app.events;

import android.view.View;
import android.view.ViewGroup;

import de.talnolor.ui.view.CustomListView;

public class EventItemClickListener implements CustomListView.OnItemClickListener {
    public final EventsFragment fragment;

    public EventItemClickListener(EventsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(ViewGroup parent, View view, int position) {
        EventDetailsFragment.openDetails(fragment.getNavigator(), fragment.mapScreen, view);
    }
}
