package app.history.item;

import android.view.View;

import de.talnolor.ui.history.view.HistoryItemView;
import de.talnolor.ui.view.FavoriteAndDistanceView;

/**
 * Click listener of a HistoryItemView that forwards the click and refreshes the favorite indicator.
 */
public class HistoryItemClickListener implements View.OnClickListener {

    public final HistoryItemView item;

    public HistoryItemClickListener(HistoryItemView item) {
        this.item = item;
    }

    @Override
    public void onClick(View view) {
        // The item reacts before the indicator is refreshed, so the favorite state shown is the
        // one left after the click.
        item.onItemClick(item.favoriteView.favoriteButton);
        FavoriteAndDistanceView favoriteView = item.favoriteView;
        // The earlier line already dereferences favoriteView, so this check never guards that
        // call.
        if (favoriteView != null) {
            favoriteView.setFavorite(item.historyItem.isFavorite());
        }
    }
}
