/*
 * Lists RSS channels with one NewsFeedView per channel. Each view is bound to a new
 * ChannelViewModel under the given lifecycle owner, so its observers stop together with that
 * owner.
 */
package app.news.adapter;

import android.content.Context;
import android.view.View;

import app.rss.push.RssChannel;
import c.a.news.subscription.ChannelViewModel;

import de.talnolor.ui.news.view.NewsFeedView;

import androidx.lifecycle.LifecycleOwner;

import java.util.List;

public class NewsFeedListAdapter extends CachedViewAdapter<List<RssChannel>> {
    public final Context context;
    public final LifecycleOwner lifecycleOwner;

    public NewsFeedListAdapter(Context context, LifecycleOwner lifecycleOwner) {
        this.context = context;
        this.lifecycleOwner = lifecycleOwner;
    }

    @Override
    public int getCount() {
        // A null list, as before the first result is set, counts as empty, so no row is requested
        // and the views array is not read.
        return item == null ? 0 : item.size();
    }

    @Override
    public View createView(int position) {
        // Reached only from getView for an uncached slot, so item is non-null whenever views was
        // sized from getCount.
        RssChannel newsItem = item.get(position);
        NewsFeedView newsItemView = new NewsFeedView(context);
        newsItemView.setViewModel(lifecycleOwner, new ChannelViewModel(context, newsItem));
        return newsItemView;
    }
}
