/*
 * Base class for history rows built on a horizontal swipe layout. Subclasses inflate their layout
 * through inflateLayout, which calls the overridable bindViews. setHistoryItem then stores the
 * entry and wires up the favorite button, long click and swipe. Whether swipe-to-delete is on is
 * read from the settings in every constructor. deleteAllowed together with that setting decides
 * whether deletion is offered by swiping or through the long-click context menu.
 */
package de.talnolor.ui.history.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import app.base.AppConfig;
import app.util.ViewUtils;

import c.a.r.cache.HistoryEntry;

import app.history.item.HistoryItemClickListener;
import app.history.item.HistoryItemLongClickListener;
import app.history.item.HistoryItemMenuListener;
import app.history.item.HistoryItemSwipeListener;

import de.talnolor.common.R;
import de.talnolor.ui.view.FavoriteAndDistanceView;
import de.talnolor.ui.view.HorizontalSwipeLayout;

import androidx.appcompat.widget.PopupMenu;

/**
 * Abstract basis for a single item in the history.
 * <p>
 * Contains the click, swipe and long-click handling.
 * Needs to be extended with the actual item contents.
 */
public abstract class HistoryItemView<T> extends HorizontalSwipeLayout {

    /**
     * Set by setHistoryItem; subclass click and delete handlers read it, so they rely on an item
     * having been set.
     */
    public HistoryEntry<T> historyItem;
    public FavoriteAndDistanceView favoriteView;
    public boolean deleteAllowed = true; // flag for disabling deletion of history items
    /**
     * When true, deletion is done by swiping and the delete entry in the context menu is hidden.
     */
    public boolean swipeToDeleteEnabled = false;

    public HistoryItemView(Context context) {
        this(context, null);
        readSwipeSetting();
    }

    public HistoryItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        readSwipeSetting();
    }

    public HistoryItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        readSwipeSetting();
    }

    public void inflateLayout(int layoutResId) {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        inflater.inflate(layoutResId, this, true);
        // Made clickable so the row itself takes part in touch handling.
        setClickable(true);
        // Runs inside subclass constructors, so overrides may only look up views and must not rely
        // on subclass state.
        bindViews();
    }

    public void bindViews() {
        favoriteView = findViewById(R.id.location_compass_favorite);
    }

    public final void readSwipeSetting() {
        // Defaults to false when the setting key is absent.
        swipeToDeleteEnabled = AppConfig.instance.settings.getBoolean("HISTORY_SWIPE_TO_DELETE_ENABLED", false);
    }

    public void setDeleteAllowed(boolean deleteAllowed) {
        this.deleteAllowed = deleteAllowed;
        // With swipe-to-delete off, the flag only affects the context menu, so swipe state is left
        // alone.
        if (swipeToDeleteEnabled) {
            setSwipeEnabled(deleteAllowed);
        }
    }

    public void setHistoryItem(HistoryEntry<T> item) {
        historyItem = item;
        // Location rows are excluded from this favorite wiring.
        if (favoriteView != null && !(this instanceof LocationHistoryItemView)) {
            // Enlarges the favorite button's touch area inside favoriteView by the configured
            // dimension.
            int extendSize = getResources().getDimensionPixelSize(R.dimen.haf_favorite_button_click_radius_extension);
            ViewUtils.expandTouchArea(favoriteView.favoriteButton, favoriteView, extendSize);
            favoriteView.favoriteButton.setOnClickListener(new HistoryItemClickListener(this));
            favoriteView.setFavorite(historyItem.isFavorite());
        }
        setOnLongClickListener(new HistoryItemLongClickListener(this));
        // Swipe is enabled only when both the setting and deleteAllowed are true; every other
        // combination turns it off, including on rebind.
        if (swipeToDeleteEnabled && this.deleteAllowed) {
            setOnSwipeListener(new HistoryItemSwipeListener(this));
            setSwipeEnabled(true);
        } else {
            setSwipeEnabled(false);
        }
    }

    public static void showContextMenu(HistoryItemView itemView) {
        PopupMenu popup = new PopupMenu(itemView.getContext(), itemView);
        MenuInflater inflater = popup.getMenuInflater();
        inflater.inflate(de.talnolor.android.R.menu.haf_history_item_menu, popup.getMenu());
        MenuItem menuItem = popup.getMenu().findItem(R.id.button_delete_history_item);
        if (menuItem != null) {
            // Delete is shown only if allowed and swipe is off; for example, with deletion allowed
            // and swipe on, swiping is the only way to delete.
            menuItem.setVisible(itemView.deleteAllowed && !itemView.swipeToDeleteEnabled);
        }
        // When every menu item is hidden, no popup appears.
        if (popup.getMenu().hasVisibleItems()) {
            popup.setOnMenuItemClickListener(new HistoryItemMenuListener(itemView));
            popup.show();
        }
    }

    public abstract void onItemClick(View item);

    /**
     * Handles deletion of the associated history item.
     */
    public void onDelete() {
    }

}
