/*
 * Shows one RSS channel: a header bound to a ChannelViewModel, and a list of the channel's items
 * fed from the ChannelSubscriptionModel's result through NewsItemsObserver. A refresh from the
 * menu or a swipe starts a load. Its callback re-reads the channel from RssDatabase and posts it
 * into result, which rebuilds the rows. When the view is destroyed, unless the static shouldUpdate
 * flag was cleared, items that are not valid are marked read and a local broadcast announces it.
 */
package app.news.screen;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.base.AppConfig;
import app.base.ScreenHost;
import c.a.r.listener.StateListener;
import app.search.t2.ServiceResult;
import app.rss.push.RssChannel;
import app.rss.push.RssDatabase;
import app.rss.push.RssDownloader;
import app.rss.push.RssItem;
import app.format.UiHelpers;
import app.ui.BaseFragment;
import app.util.ViewUtils;
import app.news.adapter.NewsItemAdapter;
import c.a.news.subscription.ChannelSubscriptionModel;
import c.a.news.subscription.ChannelViewModel;
import c.a.news.subscription.SubscriptionCallback;

import de.talnolor.app.menu.actions.RefreshMenuAction;
import de.talnolor.common.R;
import de.talnolor.ui.news.view.NewsFeedView;
import de.talnolor.ui.view.CustomListView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

public class NewsDetailFragment extends BaseFragment {

    // When false, the next onDestroyView skips marking the items as read
    public static boolean shouldUpdate = true;

    public final RssDatabase localRepository;
    /**
     * Created during field initialisation, before the constructor body runs, with whatever
     * getContext returns at that moment.
     */
    public final NewsItemAdapter adapter = new NewsItemAdapter(getContext());

    public View rootView;
    public NewsFeedView headerView;
    public final ChannelViewModel feedViewModel;
    public ChannelSubscriptionModel newsViewModel;
    public SwipeRefreshLayout swipeRefresh;

    /**
     * Marks every item whose isValid is false as read, then broadcasts the UI-update action. It
     * returns early when there is no header model.
     */
    public final void markItemsRead() {
        if (feedViewModel == null) {
            return;
        }

        RssChannel rssChannel = feedViewModel.channel;
        RssDatabase database = new RssDatabase(getContext());

        for (int j = 0; j < rssChannel.getItemCount(); j++) {
            RssItem rssItem = rssChannel.getItem(j);
            if (!rssItem.isValid()) {
                // Setting validUntil to pubTime precedes every markItemRead call in these screens.
                rssItem.validUntil = rssItem.pubTime;
                database.markItemRead(rssItem);
            }
        }

        // LocalBroadcastManager delivers only inside this app's process, to receivers registered
        // for this action.
        LocalBroadcastManager.getInstance(getContext()).sendBroadcast(new Intent("de.talnolor.notification.NotificationAction.UPDATE_UI"));
    }

    /**
     * Turns on the loading state, then asks the source to load starting from the current result. A
     * delivered result and a close both end in reloadNews, so the list is re-read from the
     * database after either outcome.
     */
    public void refreshNews() {
        newsViewModel.setLoading(true);
        newsViewModel.source.startLoad(newsViewModel.result.getValue(), new SubscriptionCallback(newsViewModel, new StateListener() {
            @Override
            public void notifyLocation(ServiceResult result) {
                reloadNews();
            }

            @Override
            public void onClose() {
                reloadNews();
            }
        }));
    }

    /**
     * Re-reads the channel by name. A channel that is found is posted to result, which LiveData
     * delivers later on the main thread, and it replaces the header's channel before
     * updateSubscribed. A missing channel changes nothing, and any exception is only printed.
     */
    public final void reloadNews() {
        if (feedViewModel.channel != null) {
            try {
                RssChannel newChannel = localRepository.loadChannel(feedViewModel.channel.name);
                if (newChannel != null) {
                    newsViewModel.result.postValue(newChannel);
                    feedViewModel.channel = newChannel;
                    feedViewModel.updateSubscribed();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Both view models are built for the feed before any view exists. markItemsRead is handed to
     * scheduleAction along with the source fragment. The refresh menu entry is added only when the
     * config allows a refresh button.
     */
    public NewsDetailFragment(ScreenHost hostScreen, BaseFragment source, RssChannel feed) {
        super(hostScreen);
        feedViewModel = new ChannelViewModel(getContext(), feed);
        feedViewModel.pending = true;
        newsViewModel = new ChannelSubscriptionModel(new RssDownloader(getContext()), feed);
        setTitle(feed.title);
        localRepository = new RssDatabase(getContext());
        requestMenuSetup();

        scheduleAction(source, this::markItemsRead);

        if (AppConfig.instance.isButtonRefreshAllowed()) {
            addMenuItem(new RefreshMenuAction(0, this::refreshNews));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(de.talnolor.android.R.layout.haf_screen_news_feed, container, false);
        CustomListView listView = rootView.findViewById(R.id.news_list_view);
        // Each item's row opens the item itself (NewsItemViewModel.bindView).
        listView.suppressClicks = true;
        listView.setAdapter(adapter);
        // The loading indicator and the retry view follow the model's loading and canRetry values
        // while the view lifecycle lasts.
        UiHelpers.bindVisibility(rootView.findViewById(R.id.news_loading_indicator),
                getViewLifecycleOwner(), newsViewModel.loading);
        View tryAgain = rootView.findViewById(R.id.new_empty_view);
        UiHelpers.bindVisibility(tryAgain, getViewLifecycleOwner(), newsViewModel.canRetry);
        // Tied to the view lifecycle, so updates stop once the view is destroyed. Each new channel
        // gets a fresh row cache.
        newsViewModel.result.observe(getViewLifecycleOwner(), new NewsItemsObserver(adapter));

        headerView = rootView.findViewById(R.id.news_feed_header);
        headerView.setViewModel(getViewLifecycleOwner(), feedViewModel);

        swipeRefresh = rootView.findViewById(R.id.swipe_refresh_news_items);
        // findViewById returns null when the layout lacks the swipe container. Pull-to-refresh is
        // enabled only when the config allows it.
        if (swipeRefresh != null) {
            swipeRefresh.setOnRefreshListener(new NewsDetailFragment.RefreshListener());
            ViewUtils.setAccentColors(swipeRefresh);
            swipeRefresh.setEnabled(AppConfig.instance.isPullToRefreshAllowed());
        }

        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // A cleared flag skips the marking just once. It is reset here, so the next destruction
        // marks items again.
        if (!shouldUpdate) {
            shouldUpdate = true;
        } else if (this.feedViewModel != null) {
            RssChannel rssChannel = feedViewModel.channel;
            RssDatabase database = new RssDatabase(getContext());

            for (int j = 0; j < rssChannel.getItemCount(); j++) {
                RssItem rssItem = rssChannel.getItem(j);
                if (!rssItem.isValid()) {
                    rssItem.validUntil = rssItem.pubTime;
                    database.markItemRead(rssItem);
                }
            }

            LocalBroadcastManager.getInstance(getContext()).sendBroadcast(new Intent("de.talnolor.notification.NotificationAction.UPDATE_UI"));
        }
    }

    @Override
    public void markResumed() {
        super.markResumed();
        // The reloaded channel arrives through postValue later, so the rows rebuilt just below
        // still use the adapter's current channel. The observer rebuilds them again when the
        // posted value is delivered.
        reloadNews();
        // Dropping the cached rows makes each row be recreated, with a new view model, on its next
        // getView.
        adapter.views = new View[adapter.getCount()];
        adapter.onDataChanged();
        // Rebinding picks up the channel object that reloadNews may have swapped in.
        headerView.setViewModel(getViewLifecycleOwner(), feedViewModel);
    }

    public class RefreshListener implements SwipeRefreshLayout.OnRefreshListener {
        @Override
        public void onRefresh() {
            refreshNews();
            // The swipe spinner is cleared at once, and progress is then shown only by the bound
            // loading indicator.
            swipeRefresh.setRefreshing(false);
        }
    }
}
