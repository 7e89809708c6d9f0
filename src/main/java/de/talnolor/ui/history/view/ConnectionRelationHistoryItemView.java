/*
 * History row for a journey relation that shows start and target names, an options summary and an
 * empty time field. The RelationHistoryItemView constructor inflates the layout returned by
 * layoutResId and binds the views. That base class also uses iconForSync to show whether the
 * relation is stored offline. Deleting removes the relation from the history cache in
 * CacheRegistry, and tapping does nothing.
 */
package de.talnolor.ui.history.view;

import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import app.search.t2.RequestParams;
import app.connection.request.JourneyRequest;
import app.util.ConnectionOptionsSummary;
import app.util.ViewUtils;

import c.a.r.cache.CacheRegistry;
import c.a.r.cache.HistoryEntry;

import de.talnolor.common.R;
import de.talnolor.data.Location;

import g.y.ScreenHelpers;

/**
 * A view for displaying a connection relation in a HistoryView
 */
public class ConnectionRelationHistoryItemView extends RelationHistoryItemView {
    /**
     * These fields have no initializers because bindViews assigns them while the superclass
     * constructor runs; an initializer would run afterwards and reset them to null.
     */
    public TextView fromView;
    public TextView toView;
    public TextView optionsView;
    public TextView timeView;

    public ConnectionRelationHistoryItemView(Context context) {
        this(context, null);
    }

    public ConnectionRelationHistoryItemView(Context context, AttributeSet attrs) {
        // The superclass constructor inflates the layout and binds the views, so nothing else is
        // needed here.
        super(context, attrs);
    }

    public ConnectionRelationHistoryItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void onItemClick(View item) {

    }

    @Override
    public void onDelete() {
        RequestParams relation = historyItem.getValue();
        CacheRegistry.getHistoryCache().remove(relation);
    }

    @Override
    public void bindViews() {
        super.bindViews();
        fromView = findViewById(R.id.text_history_item_from);
        toView = findViewById(R.id.text_history_item_to);
        optionsView = findViewById(R.id.text_history_item_options);
        timeView = findViewById(R.id.text_history_item_time);
    }

    @Override
    public int layoutResId() {
        return de.talnolor.android.R.layout.haf_view_connection_relation_history_item;
    }

    @Override
    public int iconForSync(boolean inSync) {
        // inSync is true when the entry has stored detail info; the sync drawable is used then,
        // the offline drawable otherwise.
        return inSync ? de.talnolor.android.R.drawable.haf_ic_sync_conn : de.talnolor.android.R.drawable.haf_ic_offline_conn;
    }

    @Override
    public void setHistoryItem(HistoryEntry<RequestParams> item) {
        super.setHistoryItem(item);
        // Assumes every relation shown here is a JourneyRequest; any other RequestParams would
        // fail this cast.
        JourneyRequest relation = (JourneyRequest) historyItem.getValue();
        Location from = relation.startLocation;
        // A missing start or target leaves that text view as it was.
        if (from != null) {
            ViewUtils.setTextAndDescription(fromView, from.getName(), null);
        }
        Location to = relation.target;
        if (to != null) {
            ViewUtils.setTextAndDescription(toView, to.getName(), null);
        }
        ConnectionOptionsSummary options = new ConnectionOptionsSummary(getContext(), relation);
        String optionsText = options.getSummary();
        // The summary is HTML markup and is parsed with Html.fromHtml before display.
        ViewUtils.setTextAndDescription(optionsView, Html.fromHtml(optionsText), null);
        // The time field is always cleared for relations.
        ViewUtils.setTextAndDescription(timeView, null, null);
        // The accessibility text comes from the history entry itself, not from the texts set
        // above.
        setContentDescription(ScreenHelpers.describeHistoryEntry(getContext(), historyItem));
    }

}
