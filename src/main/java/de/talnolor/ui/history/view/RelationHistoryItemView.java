/*
 * Base class for history rows showing a RequestParams relation. Its constructors inflate the
 * layout named by the subclass's layoutResId. For route entries, setHistoryItem shows a sync or
 * offline icon and how long ago the scheduled request was made. setLoading shows or hides a
 * progress marker, and the loading flag is read and written under the object lock.
 */
package de.talnolor.ui.history.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.push.DateTime;
import app.search.t2.RequestParams;
import app.request.p2w.ScheduledRequest;
import app.format.UiHelpers;
import app.util.ViewUtils;

import c.a.r.cache.HistoryEntry;
import c.a.r.cache.RouteHistoryEntry;

import de.talnolor.common.R;

import androidx.core.content.ContextCompat;

/**
 * A view for displaying a generic relation in a HistoryView
 */
public abstract class RelationHistoryItemView extends HistoryItemView<RequestParams> {

    public View progressMarker;
    public ImageView imageView;
    public TextView downloadDurationView;

    public boolean loading;

    public RelationHistoryItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // layoutResId is called here, before any subclass constructor body or field initializer
        // has run.
        inflateLayout(layoutResId());
    }

    public RelationHistoryItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        inflateLayout(layoutResId());
    }

    @Override
    public void bindViews() {
        super.bindViews();
        progressMarker = findViewById(R.id.progress_load_marker);
        imageView = findViewById(R.id.image_history_item);
        downloadDurationView = findViewById(de.talnolor.common.R.id.text_history_item_download_duration);
    }

    @Override
    public void setHistoryItem(HistoryEntry<RequestParams> item) {
        super.setHistoryItem(item);
        // Only RouteHistoryEntry carries detail info; other entries leave the icon and text
        // unchanged.
        if (historyItem instanceof RouteHistoryEntry) {
            ScheduledRequest request = ((RouteHistoryEntry) historyItem).getDetailInfo();

            // A present request counts as in sync, so iconForSync(true) picks the icon.
            ViewUtils.setImageDrawableSafe(imageView, ContextCompat.getDrawable(getContext(), iconForSync(request != null)));
            // Formats the request time relative to now; with no request the text becomes null and
            // the field is cleared.
            String installed = (request == null) ? null : UiHelpers.formatRelativeTime(getContext(), new DateTime(), request.time, true);
            ViewUtils.setTextAndDescription(downloadDurationView, installed, null);
        }
    }

    public synchronized boolean isLoading() {
        return loading;
    }

    /**
     * Also updates the progress marker, so it must be called where touching views is allowed.
     */
    public synchronized void setLoading(boolean loading) {
        this.loading = loading;
        // INVISIBLE rather than GONE keeps the marker's space, so the row layout does not shift.
        progressMarker.setVisibility(loading ? VISIBLE : INVISIBLE);
    }

    public abstract int layoutResId();

    public abstract int iconForSync(boolean inSync);
}
