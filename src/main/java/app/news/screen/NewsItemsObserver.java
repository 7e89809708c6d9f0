/*
 * Connects result changes to a NewsItemAdapter. Each new channel replaces the adapter's channel,
 * the cached rows are dropped by allocating an array sized to the new count, and the list is
 * notified.
 */
package app.news.screen;

import android.view.View;

import app.rss.push.RssChannel;
import app.news.adapter.NewsItemAdapter;

import androidx.lifecycle.Observer;

public final class NewsItemsObserver implements Observer {
    private final NewsItemAdapter adapter;

    public NewsItemsObserver(NewsItemAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void onChanged(Object obj) {
        // The raw Observer type leaves this cast to fail at runtime for anything that is not an
        // RssChannel. A null value gives zero rows.
        adapter.item = (RssChannel) obj;
        adapter.views = new View[adapter.getCount()];
        adapter.onDataChanged();
    }
}
