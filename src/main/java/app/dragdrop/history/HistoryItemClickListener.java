/*
 * Toggles the favorite flag of the history item's stored value in HistoryRegistry on click, then
 * refreshes the favorite button, notifies the optional listener and updates the content
 * description.
 */
package app.dragdrop.history;

import android.view.View;

import c.a.r.cache.HistoryRegistry;

import de.talnolor.ui.draganddrop.view.DragAndDropHistoryItemView;

public class HistoryItemClickListener implements View.OnClickListener {
    public final DragAndDropHistoryItemView itemView;

    public HistoryItemClickListener(DragAndDropHistoryItemView itemView) {
        this.itemView = itemView;
    }

    @Override
    public void onClick(View v) {
        DragAndDropHistoryItemView view = itemView;
        // The state sent to the listener below is read back after this toggle, so it reports the
        // value now stored.
        HistoryRegistry.setLocationFavorite(view.favoriteStore.getValue(), !HistoryRegistry.isFavorite(view.favoriteStore.getValue()));
        view.updateFavoriteButton();
        if (view.favoriteClickListener != null) {
            view.favoriteClickListener.onFavoriteClicked(HistoryRegistry.isFavorite(view.favoriteStore.getValue()));
        }
        view.setContentDescription(view.getFavoriteDescription());
    }
}
