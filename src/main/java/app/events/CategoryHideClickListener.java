/*
 * Click handler for the dimmed background that hides the events screen's category filter bar.
 */
package app.events;

import android.view.View;

public class CategoryHideClickListener implements View.OnClickListener {
    public final EventsFragment fragment;

    public CategoryHideClickListener(EventsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.setFilterVisible(false);
    }
}
