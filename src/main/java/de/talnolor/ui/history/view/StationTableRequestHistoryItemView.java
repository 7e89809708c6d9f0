/*
 * Shows one entry from the connection store as a station-board row with a favorite star that is
 * always visible. Every constructor inflates the row layout itself. bindViews then looks up three
 * text views, and setHistoryItem fills the ones found from the StationTableQuery. A click flips
 * the favorite state, and a settings flag decides whether it is stored on the start location or on
 * the query. Delete removes the query from the connection store.
 */
package de.talnolor.ui.history.view;

import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import app.base.AppConfig;
import c.a.r.cache.HistoryEntry;
import c.a.r.cache.HistoryRegistry;
import app.search.t2.RequestParams;
import app.stationtable4.StationTableQuery;
import app.util.ViewUtils;
import app.optionui.DescriptionFactory;
import app.optionui.OptionUiUtil;

import de.talnolor.android.R;
import de.talnolor.app.MainConfig;

public class StationTableRequestHistoryItemView extends HistoryItemView<StationTableQuery> {

    public TextView titleView;
    public TextView directionView;
    public TextView optionsView;

    public StationTableRequestHistoryItemView(Context context) {
        super(context, null);
        // This constructor calls the superclass constructor directly, so the layout is inflated
        // only once, here.
        inflateLayout(R.layout.haf_view_stationtable_request_history_item);
    }

    public StationTableRequestHistoryItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflateLayout(R.layout.haf_view_stationtable_request_history_item);
    }

    public StationTableRequestHistoryItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflateLayout(R.layout.haf_view_stationtable_request_history_item);
    }

    @Override
    public void bindViews() {
        super.bindViews();
        titleView = findViewById(de.talnolor.common.R.id.text_history_item_title);
        directionView = findViewById(de.talnolor.common.R.id.text_history_item_direction);
        optionsView = findViewById(de.talnolor.common.R.id.text_history_item_options);
    }

    @Override
    public void onItemClick(View view) {
        RequestParams stationTableQuery = historyItem.getValue();
        // The new state is the inverse of the current one: a favorite becomes a non-favorite and
        // the other way round.
        boolean favorite = !historyItem.isFavorite();
        // With STBOARD_SHOW_STBOARD_FAVORITES absent or false the flag is kept on the start
        // location, otherwise on the stored query itself; both paths receive the same inverted
        // value.
        if (!MainConfig.instance.settings.getBoolean("STBOARD_SHOW_STBOARD_FAVORITES", false)) {
            HistoryRegistry.setLocationFavorite(stationTableQuery.startLocation, favorite);
        } else {
            HistoryRegistry.getConnectionStore().setFavorite(stationTableQuery, favorite);
        }
    }

    @Override
    public void onDelete() {
        RequestParams stationTableQuery = historyItem.getValue();
        // Deletes from the connection store, not from the history cache that the relation row
        // uses.
        HistoryRegistry.getConnectionStore().remove(stationTableQuery);
    }

    @Override
    public void setHistoryItem(HistoryEntry<StationTableQuery> item) {
        super.setHistoryItem(item);
        // Always show favorite star.
        favoriteView.setShowFavorite(true);

        // No cast is needed here because the entry is already typed with StationTableQuery.
        StationTableQuery stationTableQuery = item.getValue();
        if (titleView != null) {
            // departureFlag true picks the departure label, false the arrival label.
            int titleResId = stationTableQuery.departureFlag ? de.talnolor.common.R.string.haf_history_departure_label : de.talnolor.common.R.string.haf_history_arrival_label;
            titleView.setText(titleResId);
        }

        // The direction shows the start location's name; a null location leaves the earlier text
        // in place.
        if (stationTableQuery.startLocation != null && directionView != null) {
            ViewUtils.setTextAndDescription(directionView, stationTableQuery.startLocation.getName(), null);
        }

        if (optionsView != null) {
            Context context = getContext();
            // Same summary build as the relation row: option group from a raw resource, products
            // included when AppConfig says so, markup rendered through Html.fromHtml.
            boolean showProducts = AppConfig.instance.shouldShowProductsDescription(stationTableQuery);
            String html = DescriptionFactory.create(context, OptionUiUtil.loadGroup(context, R.raw.haf_gui_station_table_options), stationTableQuery, showProducts).getSummary();
            ViewUtils.setTextAndDescription(optionsView, Html.fromHtml(html), null);
        }
    }

}
