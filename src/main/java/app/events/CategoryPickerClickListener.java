/*
 * Click handler that records a tracking event and toggles the events screen's category filter bar
 * based on its current visibility flag.
 */
package app.events;

import android.view.View;

import de.talnolor.tracking.Webbug;

public class CategoryPickerClickListener implements View.OnClickListener {
    public final EventsFragment fragment;

    public CategoryPickerClickListener(EventsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        Webbug.trackEvent("events-categorypicker-pressed");
        fragment.setFilterVisible(!fragment.categoryFilterVisible);
    }
}
