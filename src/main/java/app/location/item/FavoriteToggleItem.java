/*
 * Bold location row with a fixed stop icon whose click flips the location's favorite state in
 * HistoryRegistry, shows a short toast naming the change and updates the favorite view; favoriting
 * stays allowed through the base default.
 */
package app.location.item;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.Toast;

import c.a.r.cache.HistoryRegistry;
import app.util.AppUtils;

import de.talnolor.common.R;
import de.talnolor.data.Location;
import de.talnolor.ui.view.FavoriteAndDistanceView;

import androidx.core.content.ContextCompat;

public class FavoriteToggleItem extends BaseLocationItem {


    public FavoriteToggleItem(Context context, Location location) {
        this.context = context;
        this.location = location;
    }

    @Override
    public Drawable getIcon() {
        return ContextCompat.getDrawable(context, de.talnolor.android.R.drawable.haf_loc_halt);
    }

    @Override
    public View.OnClickListener createClickListener(FavoriteAndDistanceView faView) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean earlierState = HistoryRegistry.isFavorite(location);
                HistoryRegistry.setLocationFavorite(location, !earlierState);
                final String toastString;
                // The message follows the state before the flip: a location that was a favorite
                // gets the removed text.
                if (earlierState) {
                    toastString = context.getString(R.string.haf_toast_favorite_removed);
                } else {
                    toastString = context.getString(R.string.haf_toast_favorite_added);
                }
                // Posting through runOnMainThread makes the toast show on the main thread.
                AppUtils.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(context, toastString, Toast.LENGTH_SHORT).show();
                    }
                });
                // The view gets the flipped earlier state directly instead of re-reading the
                // registry.
                faView.setFavorite(!earlierState);
            }
        };
    }

    @Override
    public Typeface getTypeface() {
        return Typeface.DEFAULT_BOLD;
    }
}
