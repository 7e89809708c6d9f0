/*
 * Turns one station-table entry from the history cache into a list row. bindViews finds three text
 * views. setHistoryItem fills whichever of them were found from the entry's StationTableQuery.
 * Delete removes the entry from the history cache. The sync icon is picked separately from a
 * boolean.
 */
package de.talnolor.ui.history.view;

import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import app.base.AppConfig;
import c.a.r.cache.CacheRegistry;
import c.a.r.cache.HistoryEntry;
import app.search.t2.RequestParams;
import app.stationtable4.StationTableQuery;
import app.util.ViewUtils;
import app.optionui.DescriptionFactory;
import app.optionui.OptionUiUtil;

import de.talnolor.common.R;

public class StationTableRelationHistoryItemView extends RelationHistoryItemView {

    public TextView titleView;
    public TextView directionView;
    public TextView optionsView;

    public StationTableRelationHistoryItemView(Context context) {
        this(context, null);
    }

    public StationTableRelationHistoryItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StationTableRelationHistoryItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public int layoutResId() {
        // Returned to the superclass as this row's layout; the ids looked up in bindViews must
        // exist in it, or those fields stay null and setHistoryItem skips them.
        return de.talnolor.android.R.layout.haf_view_stationtable_relation_history_item;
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
    }

    @Override
    public void onDelete() {
        // The removal is keyed by the entry's request value, so it deletes whatever the history
        // cache holds under that query.
        RequestParams stationTableQuery = historyItem.getValue();
        CacheRegistry.getHistoryCache().remove(stationTableQuery);
    }

    @Override
    public void setHistoryItem(HistoryEntry<RequestParams> item) {
        super.setHistoryItem(item);

        // The entry is typed as RequestParams but cast here, so it must hold a StationTableQuery;
        // any other subtype throws ClassCastException before any text is set.
        StationTableQuery stationTableQuery = (StationTableQuery) item.getValue();
        if (titleView != null) {
            // departureFlag true selects the departure label, false the arrival label.
            int titleResId = stationTableQuery.departureFlag ? R.string.haf_history_departure_label : R.string.haf_history_arrival_label;
            titleView.setText(titleResId);
        }

        // With no start location the direction text is left untouched, so the view keeps whatever
        // it showed before.
        if (stationTableQuery.startLocation != null && directionView != null) {
            ViewUtils.setTextAndDescription(directionView, stationTableQuery.startLocation.getName(), null);
        }

        if (optionsView != null) {
            Context context = getContext();
            // The summary is HTML built from the option group in a raw resource plus this query's
            // values; AppConfig decides whether products are described, and Html.fromHtml renders
            // the markup as styled text.
            boolean showProducts = AppConfig.instance.shouldShowProductsDescription(stationTableQuery);
            String html = DescriptionFactory.create(context, OptionUiUtil.loadGroup(context, de.talnolor.android.R.raw.haf_gui_station_table_options), stationTableQuery, showProducts).getSummary();
            ViewUtils.setTextAndDescription(optionsView, Html.fromHtml(html), null);
        }
    }

    @Override
    public int iconForSync(boolean synced) {
        // true gives the synced station icon, false the offline one.
        if (synced) {
            return de.talnolor.android.R.drawable.haf_ic_sync_station;
        } else {
            return de.talnolor.android.R.drawable.haf_ic_offline_station;
        }
    }
}
