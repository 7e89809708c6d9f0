/*
 * Offsets positions from a RalneVik item diff by one when the adapter has a current location,
 * because that row sits at position 0, then forwards the notifications to the base adapter.
 */
package app.draganddrop.adapter;

import androidx.recyclerview.widget.RecyclerView;

public class HeaderOffsetObserver extends DragAndDropAdapter.AdapterUpdateCallback {
    public final DragAndDropAdapter dragAdapter;

    public HeaderOffsetObserver(DragAndDropAdapter dragAdapter, RecyclerView.Adapter baseAdapter) {
        super(baseAdapter);
        this.dragAdapter = dragAdapter;
    }

    // Take-me-there items come after the optional current position entry
    @Override
    public int toAdapterPosition(int position) {
        int first = dragAdapter.currentLocation == null ? 0 : 1;
        return position + first;
    }
}
