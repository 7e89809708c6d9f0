/*
 * Bold single-line location row with no icon and no favorite button, whose click toggles the
 * location's favorite state in HistoryRegistry. The click first runs favoriteCallback when one is
 * set, then flips the state and reads it back from the registry to update the favorite view. When
 * the location has messages, getAccessory builds a message adapter from the
 * HomeNearbyDeparturesLocationInfo container with the location as its provider.
 */
package app.location.item;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.view.View;

import app.config.messages.MessagesMapping;
import app.connection.details.ItemListAdapter;
import app.connection.details.SectionViewAdapter;
import app.connection.details.ViewListAdapter;
import app.homescreen.HomeScreenModule;
import c.a.r.cache.HistoryRegistry;

import de.talnolor.data.Location;
import de.talnolor.ui.view.FavoriteAndDistanceView;

public class FavoriteLocationItem extends BaseLocationItem {


    public FavoriteLocationItem(Context context, Location location) {
        this.context = context;
        this.location = location;
    }

    @Override
    public boolean isFavoriteAllowed() {
        return false;
    }

    @Override
    public Drawable getIcon() {
        return null;
    }

    public HomeScreenModule.ModuleCallback favoriteCallback;

    @Override
    public View.OnClickListener createClickListener(FavoriteAndDistanceView faView) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Copying the field to a local keeps the null check and the call on the same
                // value.
                HomeScreenModule.ModuleCallback callback = favoriteCallback;
                if (callback != null) {
                    callback.run();
                }
                boolean earlierState = HistoryRegistry.isFavorite(location);
                HistoryRegistry.setLocationFavorite(location, !earlierState);
                // The view shows the state re-read from the registry rather than the assumed
                // flipped value.
                faView.setFavorite(HistoryRegistry.isFavorite(location));
            }
        };
    }

    @Override
    public int getMaxNameLines() {
        return 1;
    }

    @Override
    public Typeface getTypeface() {
        return Typeface.DEFAULT_BOLD;
    }

    @Override
    public SectionViewAdapter getAccessory() {
        // A null location or a message count of zero gives no accessory.
        if (location != null && location.getMessageCount() > 0) {
            final MessagesMapping mesMapper = MessagesMapping.getInstance(context);
            ItemListAdapter adp = new ViewListAdapter<>(context, mesMapper.containers.get("HomeNearbyDeparturesLocationInfo"), null);
            adp.setProvider(location);
            return adp;
        }
        return null;
    }
}
