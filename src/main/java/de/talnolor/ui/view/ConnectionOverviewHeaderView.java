/*
 * Connection header bound to a JourneyRequest: the start and target names come from the request,
 * and the favorite button toggles whether the route is stored in HistoryRegistry. setData stores
 * the request, reads the current favorite state and schedules updateHeader, so the name getters
 * must not run before setData. When the OVERVIEW_SHOW_FAVORITE_MENU setting is on, a click opens a
 * popup of save and remove actions. Otherwise it flips the route favorite directly and confirms
 * with a toast and a queued header refresh.
 */
package de.talnolor.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MenuItem;
import android.view.View;

import app.base.AppConfig;
import app.base.ScreenHost;
import c.a.r.cache.HistoryRegistry;
import app.connection.request.JourneyRequest;
import app.permission2.ConnectionHeaderRefresher;
import app.permission2.FavoriteMenuListener;
import app.util.ViewUtils;

import de.talnolor.common.R;
import de.talnolor.data.Location;

import androidx.appcompat.widget.PopupMenu;

/**
 * {@link ConnectionHeaderView} that holds a {@link JourneyRequest} data instance.
 */

public class ConnectionOverviewHeaderView extends ConnectionHeaderView {

    /**
     * Null until setData; getTargetName and getStartName dereference it without a check.
     */
    public JourneyRequest selection;

    public boolean favoriteEnabled = true;
    /**
     * Local favorite state returned by isFavorite; set from HistoryRegistry in setData and flipped
     * by clicks or menu choices.
     */
    public boolean favorite = false;

    public ConnectionOverviewHeaderView(Context context) {
        super(context);
    }

    public ConnectionOverviewHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ConnectionOverviewHeaderView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public String getTargetName() {
        Location target = selection.target;
        return (target != null ? target.getName() : null);
    }

    @Override
    public String getStartName() {
        // The request's own name, if set, is shown instead of the start location name.
        return selection.getRequestName() != null
                ? selection.getRequestName()
                : (selection.startLocation != null ? selection.startLocation.getName() : null);
    }

    @Override
    public OnClickListener getFavoriteClickListener() {
        // Called from the base constructor; HeaderActions only captures the enclosing view, so it
        // needs none of this class's fields at that point.
        return new HeaderActions();
    }

    /**
     * Click handling of the favorite button; the favorite menu reports its choice back through
     * onFavoriteChanged.
     */
    public class HeaderActions implements OnClickListener {
            /**
             * Exposes the enclosing header to code that only holds this listener.
             */
            public final ConnectionOverviewHeaderView header = ConnectionOverviewHeaderView.this;

            /**
             * Records the state chosen from the menu without writing HistoryRegistry here, then
             * shows the matching toast.
             */
            public void onFavoriteChanged(boolean isFavorite) {
                favorite = isFavorite;
                showFavoriteToast(isFavorite);
            }

            @Override
            public void onClick(View v) {
                if (AppConfig.instance.settings.getBoolean("OVERVIEW_SHOW_FAVORITE_MENU", false)) {
                    // These three registry lookups decide which entry of each save/remove pair is
                    // hidden.
                    boolean hasRoute = HistoryRegistry.hasRoute(selection);
                    boolean hasStart = HistoryRegistry.isFavorite(selection.startLocation);
                    boolean hasTarget = HistoryRegistry.isFavorite(selection.target);

                    PopupMenu popupMenu = new PopupMenu(getContext(), v);
                    popupMenu.getMenuInflater().inflate(de.talnolor.android.R.menu.haf_connection_favorite_button_menu, popupMenu.getMenu());
                    setItemVisibility(popupMenu, hasRoute, R.id.menu_favorite_save_connection_request, R.id.menu_favorite_remove_connection_request);
                    setItemVisibility(popupMenu, hasStart, R.id.menu_favorite_save_start, R.id.menu_favorite_remove_start);
                    setItemVisibility(popupMenu, hasTarget, R.id.menu_favorite_save_destination, R.id.menu_favorite_remove_destination);
                    FavoriteMenuListener favoriteMenuListener = new FavoriteMenuListener(this);
                    popupMenu.setOnMenuItemClickListener(favoriteMenuListener);
                    popupMenu.show();
                } else {
                    // Without the menu, the click flips the local flag and writes it straight to
                    // the registry.
                    favorite = !favorite;
                    HistoryRegistry.setRouteFavorite(selection, favorite);
                    showFavoriteToast(favorite);
                }
            }

            /**
             * Hides idTrue when the flag holds and idFalse otherwise, so with hasRoute true the
             * save-request entry disappears and the remove entry stays; a missing item is ignored.
             */
            public final void setItemVisibility(PopupMenu popupMenu, boolean visibility, int idTrue, int idFalse) {
                MenuItem saveConnectionRequestItem = popupMenu.getMenu().findItem(visibility ? idTrue : idFalse);
                if (saveConnectionRequestItem != null) {
                    saveConnectionRequestItem.setVisible(false);
                }
            }

            public final void showFavoriteToast(boolean isFavorite) {
                String toastText = isFavorite ? getContext().getString(R.string.haf_toast_favorite_added) : getContext().getString(R.string.haf_toast_favorite_removed);
                ViewUtils.showToast(getContext(), toastText, false);
                // Queues a header refresh after the state change.
                post(new ConnectionHeaderRefresher(ConnectionOverviewHeaderView.this));
            }
    }

    @Override
    public boolean isFavoriteVisible() {
        // The button is offered only when a selection exists, its request field is null and
        // favoriteEnabled is true.
        return selection != null && selection.request == null && favoriteEnabled;
    }

    @Override
    public boolean isFavorite() {
        return favorite;
    }

    public void setData(ScreenHost screenHost, JourneyRequest request) {
        this.selection = request;
        // The initial favorite state reflects whether the route is already stored.
        favorite = HistoryRegistry.hasRoute(request);
        updateHeader();
    }
}
