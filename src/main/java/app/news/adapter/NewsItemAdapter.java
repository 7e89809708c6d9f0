/*
 * Lists the items of one RssChannel as NewsItemSummaryView rows, each wired to its own
 * NewsItemViewModel through bindView.
 */
package app.news.adapter;

import android.content.Context;
import android.view.View;

import app.rss.push.RssChannel;
import app.rss.push.RssItem;
import c.a.news.subscription.NewsItemViewModel;

import de.talnolor.ui.news.view.NewsItemSummaryView;

public class NewsItemAdapter extends CachedViewAdapter<RssChannel> {
    public final Context context;

    public NewsItemAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        // A null channel gives zero rows, which keeps getView from being asked for any position.
        return item == null ? 0 : item.getItemCount();
    }

    @Override
    public View createView(int position) {
        // elementAt throws for a position past the end of the items, so views must be sized from
        // this same channel.
        RssItem newsItem = item.items.elementAt(position);
        NewsItemSummaryView newsItemView = new NewsItemSummaryView(context);
        NewsItemViewModel.bindView(newsItemView, new NewsItemViewModel(context, newsItem));
        return newsItemView;
    }
}
