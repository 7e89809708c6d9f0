/*
 * Supplies one EventView per event to a sectioned list, with a footer view that shows a message or
 * progress when nothing is listed. Views are built on first request and cached per event, so the
 * same view is returned while the event stays in the list; the events fragment clears the cache
 * before each reload.
 */
package app.events;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import app.connection.details.SectionViewAdapter;

import app.push.Station;

import de.talnolor.common.R;
import de.talnolor.ui.events.EventView;
import de.talnolor.ui.view.EmptyAdapterView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Displays a list of event items
 */
public class EventListAdapter extends SectionViewAdapter {

    public Context context;
    public List<Station> events;
    /**
     * Keyed by event through Station's equals and hashCode; this class never removes entries.
     */
    public Map<Station, EventView> eventViews = new HashMap<>();

    public EmptyAdapterView emptyView;

    public EventListAdapter(Context context) {
        this.context = context;
        emptyView = new EmptyAdapterView(context);
        emptyView.setText(context.getString(R.string.haf_no_event_found));
        emptyView.setProgressMode(false);
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so only the footer shows.
        return events == null ? 0 : events.size();
    }

    @Override
    public View getView(final int position, ViewGroup parent) {
        Station event = events.get(position);
        EventView view;

        if (eventViews.get(event) != null) {
            return eventViews.get(event);
        }

        view = new EventView(context);
        EventView eventView = view;
        eventView.setEvent(events.get(position));

        eventViews.put(event, eventView);

        return view;
    }

    @Override
    public View getFooterView(ViewGroup parent) {
        return emptyView;
    }

    public void setEmptyText(final CharSequence text) {
        // Posted to the main looper so the background load thread can call it.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                emptyView.setText(text);
            }
        });
    }
}
