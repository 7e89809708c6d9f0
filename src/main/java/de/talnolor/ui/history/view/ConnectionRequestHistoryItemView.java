/*
 * History row for a past connection request, which can be marked as a favorite. The constructors
 * inflate the request layout, and the inherited bindViews hook then finds the text views. Tapping
 * toggles the favorite through HistoryRegistry.setRouteFavorite. Deleting records an event and
 * removes the request from the connection store. setHistoryItem shows the favorite star and fills
 * in the start and target names and an options summary.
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

import c.a.r.cache.HistoryEntry;
import c.a.r.cache.HistoryRegistry;

import de.talnolor.android.R;
import de.talnolor.data.Location;
import de.talnolor.tracking.Webbug;

import g.y.ScreenHelpers;

/**
 * A view for displaying a connection request in a HistoryView
 */
public class ConnectionRequestHistoryItemView extends HistoryItemView<JourneyRequest> {
    public TextView fromView;
    public TextView toView;
    public TextView optionsView;
    public TextView timeView;

    public ConnectionRequestHistoryItemView(Context context) {
        // Goes through the two-argument constructor, so the layout is inflated once.
        this(context, null);
    }

    public ConnectionRequestHistoryItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflateLayout(R.layout.haf_view_connection_request_history_item);
    }

    public ConnectionRequestHistoryItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        inflateLayout(R.layout.haf_view_connection_request_history_item);
    }

    @Override
    public void onItemClick(View item) {
        // Passes the inverse of the current state: a favorite becomes a normal entry and the other
        // way round.
        HistoryRegistry.setRouteFavorite(historyItem.getValue(), !historyItem.isFavorite());
    }

    @Override
    public void bindViews() {
        super.bindViews();
        fromView = findViewById(de.talnolor.common.R.id.text_history_item_from);
        toView = findViewById(de.talnolor.common.R.id.text_history_item_to);
        optionsView = findViewById(de.talnolor.common.R.id.text_history_item_options);
        timeView = findViewById(de.talnolor.common.R.id.text_history_item_time);
    }

    @Override
    public void onDelete() {
        // The event is recorded before the request is removed from the store.
        Webbug.trackEvent("history-connection-deleted");
        RequestParams relation = historyItem.getValue();
        HistoryRegistry.getConnectionStore().remove(relation);
    }

    @Override
    public void setHistoryItem(HistoryEntry<JourneyRequest> item) {
        super.setHistoryItem(item);

        // favoriteView is used without a null check here, so this layout must contain it.
        favoriteView.setShowFavorite(true);
        JourneyRequest relation = item.getValue();
        Location from = relation.startLocation;
        if (from != null) {
            ViewUtils.setTextAndDescription(fromView, from.getName(), null);
        }
        Location to = relation.target;
        // A missing start or target leaves that text view unchanged.
        if (to != null) {
            ViewUtils.setTextAndDescription(toView, to.getName(), null);
        }
        ConnectionOptionsSummary options = new ConnectionOptionsSummary(getContext(), relation);
        // Set before getSummary so the summary is built with profileLoaded true; the relation row
        // leaves the default value.
        options.profileLoaded = true;
        String optionsText = options.getSummary();
        ViewUtils.setTextAndDescription(optionsView, Html.fromHtml(optionsText), null);
        // The time field is always cleared for requests.
        ViewUtils.setTextAndDescription(timeView, null, null);
        setContentDescription(ScreenHelpers.describeHistoryEntry(getContext(), item));
    }

}
