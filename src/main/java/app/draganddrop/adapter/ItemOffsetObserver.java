/*
 * Shifts positions from a history diff past the current position row and every RalneVik row before
 * notifying the base adapter. Example: with a current location and 4 items, history index 2
 * becomes adapter position 7.
 */
package app.draganddrop.adapter;

import androidx.recyclerview.widget.RecyclerView;

public class ItemOffsetObserver extends DragAndDropAdapter.AdapterUpdateCallback {
    public final DragAndDropAdapter dragAdapter;

    public ItemOffsetObserver(DragAndDropAdapter dragAdapter, RecyclerView.Adapter baseAdapter) {
        super(baseAdapter);
        this.dragAdapter = dragAdapter;
    }

    // History entries come after the current position entry and the take-me-there items
    @Override
    public int toAdapterPosition(int position) {
        int first = dragAdapter.currentLocation == null ? 0 : 1;
        return position + first + dragAdapter.ralneVikItems.size();
    }
}
