package app.history.item;

import android.view.View;

import de.talnolor.ui.history.view.HistoryItemView;
import de.talnolor.ui.view.HorizontalSwipeLayout;

/**
 * This listener is used to register OnSwipe for the HistoryItemView.
 */
public class HistoryItemSwipeListener implements HorizontalSwipeLayout.OnSwipeListener {

    /**
     * The HistoryItemView this listener belongs to.
     */
    public final HistoryItemView item;

    /**
     * Creates a new HistoryItemSwipeListener.
     *
     * @param item The HistoryItemView this listener belongs to.
     */
    public HistoryItemSwipeListener(HistoryItemView item) {
        this.item = item;
    }

    /**
     * Any completed swipe deletes the item right away, with no confirmation step.
     */
    @Override
    public void onSwiped(View view) {
        item.onDelete();
    }
}
