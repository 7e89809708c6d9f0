/*
 * Shows a history entry as a drag-and-drop list row with a favorite button. Constructors inflate
 * the shared list item layout and bind the button, title and icon. Callers then set the public
 * favoriteStore and location fields before calling updateFavoriteButton or getFavoriteDescription,
 * which read them without null checks. The button's favorite state comes from HistoryRegistry for
 * the entry's value, while the spoken description asks the entry itself.
 */
package de.talnolor.ui.draganddrop.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import c.a.r.cache.HistoryEntry;
import c.a.r.cache.HistoryRegistry;
import app.util.ViewUtils;

import de.talnolor.android.R;
import de.talnolor.data.Location;

public class DragAndDropHistoryItemView extends DragAndDropListItemView {

    /**
     * History entry whose value decides the favorite state shown by this row.
     */
    public HistoryEntry<Location> favoriteStore;
    public Location location;
    public ImageView imageView;
    public TextView titleView;
    public ImageButton favoriteButton;
    public FavoriteClickListener favoriteClickListener;

    public DragAndDropHistoryItemView(Context context) {
        super(context);
        initViews();
    }

    public DragAndDropHistoryItemView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public DragAndDropHistoryItemView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    public final void initViews() {
        inflateLayout(R.layout.haf_view_drag_and_drop_list_item);

        favoriteButton = findViewById(de.talnolor.common.R.id.button_favorite);
        titleView = findViewById(de.talnolor.common.R.id.text_history_item_title);
        imageView = findViewById(de.talnolor.common.R.id.image_history_item);

        ViewUtils.setVisibilityOr(favoriteButton, true, View.GONE);
    }


    /**
     * Sets the icon and its accessibility text together, so the text names the action a tap stands
     * for: remove when the entry is already a favorite, add otherwise.
     */
    public final void updateFavoriteButton() {
        if (favoriteButton == null) {
            return;
        }

        final boolean isFavorite = HistoryRegistry.isFavorite(favoriteStore.getValue());
        Drawable favDrawable = isFavorite
                ? androidx.core.content.ContextCompat.getDrawable(getContext(), R.drawable.haf_ic_fav_active)
                : androidx.core.content.ContextCompat.getDrawable(getContext(), R.drawable.haf_ic_fav);
        int favStringResId = isFavorite ? de.talnolor.common.R.string.haf_descr_conn_remove_favorite
                : de.talnolor.common.R.string.haf_descr_conn_add_favorite;
        favoriteButton.setImageDrawable(favDrawable);
        favoriteButton.setContentDescription(getContext().getString(favStringResId));
    }

    /**
     * Builds the spoken text as the location name, a space, then the favorite description string
     * with the localized yes or no word filled in. For a favorite named Central, this gives
     * Central followed by that string carrying the yes text.
     */
    public final CharSequence getFavoriteDescription() {
        StringBuilder sb = new StringBuilder().append(location.getName()).append(" ");

        sb.append(getContext().getString(de.talnolor.common.R.string.haf_descr_favorite, getContext().getString(
                favoriteStore.isFavorite() ? R.string.haf_yes : R.string.haf_no)));

        return sb.toString();
    }

    public void setOnFavoriteClickedListener(@Nullable FavoriteClickListener listener) {
        this.favoriteClickListener = listener;
    }

    public interface FavoriteClickListener {
        void onFavoriteClicked(boolean isFavorite);
    }
}
