/*
 * Inverts the value HistoryRegistry.syncMainMast reports for one location when clicked, writes it
 * with setLocationAndMainMastFavorite, and updates the FavoriteAndDistanceView.
 */
package app.ui.selection;

import android.view.View;

import c.a.r.cache.HistoryRegistry;

import de.talnolor.data.Location;
import de.talnolor.ui.view.FavoriteAndDistanceView;

public class FavoriteToggleListener implements View.OnClickListener {
    public final Location location;
    public final FavoriteAndDistanceView view;

    public FavoriteToggleListener(FavoriteAndDistanceView view, Location location) {
        this.view = view;
        this.location = location;
    }

    @Override
    public void onClick(View v) {
        boolean shouldBeFavorite = !HistoryRegistry.syncMainMast(location);

        HistoryRegistry.setLocationAndMainMastFavorite(location, shouldBeFavorite);
        // The view is set from a second read, not from shouldBeFavorite, so it shows what the
        // registry holds after the write.
        view.setFavorite(HistoryRegistry.syncMainMast(location));
    }
}
