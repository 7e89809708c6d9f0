package app.news.screen;

import android.view.View;

import app.rss.push.RssChannel;
import app.news.adapter.NewsItemAdapter;

import androidx.lifecycle.Observer;

/**
 * Pushes a new channel into the adapter and drops all cached views.
 */
public final class NewsItemsObserver implements Observer {
    private final NewsItemAdapter adapter;

    public NewsItemsObserver(NewsItemAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void onChanged(Object obj) {
        NewsItemAdapter adapter2 = adapter;
        adapter2.item = (RssChannel) obj;
        // The cache must be resized after item changes, since getCount() reads the new channel.
        adapter2.views = new View[adapter2.getCount()];
        adapter2.onDataChanged();
    }
}
