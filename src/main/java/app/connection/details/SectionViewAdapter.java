package app.connection.details;

import android.view.View;
import android.view.ViewGroup;

import de.talnolor.ui.view.CustomListView;

/**
 * Common base for section adapters.
 */
public abstract class SectionViewAdapter {
    /**
     * Receives data change notifications; may be null, in which case onDataChanged does nothing.
     */
    public CustomListView.AdapterObserver callback;

    /**
     * Number of items in this adapter.
     *
     * @return number of items.
     */
    public abstract int getCount();

    /**
     * Returns a view to display the item at the given position.
     *
     * @param position current position of the item in this adapter
     * @param parent parent that this view will be attached to
     * @return a view representing the item at the requested position
     */
    public abstract View getView(int position, ViewGroup parent);

    /**
     * @return A view to be displayed at the end of the list or <code>null</code> if there is no
     * footer view
     * @param parent parent that this view will be attached to
     */
    public abstract View getFooterView(ViewGroup parent);

    /**
     * Subclasses call this after their items change so the observing list view can refresh.
     */
    public final void onDataChanged() {
        if (callback != null) {
            callback.onDataChanged();
        }
    }
}
