/*
 * Shows the items of one RSS channel as ViewPager pages and keeps them current through a sync
 * service. refresh records the time and runs syncFeeds on a new thread, which clears the error
 * text, runs a ProgressHider on the main thread and starts an RssSyncLoader. Results come back
 * through syncCallback, which is registered only while the view is attached, and the loaded
 * channel, or null, is handed to an RssUpdater on the main looper. autoRefresh repeats refresh
 * once the configured interval has passed, and the current page is saved on detach and restored on
 * attach.
 */
package de.talnolor.home.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.base.BaseConfig;
import app.rss.push.RssChannel;
import app.rss.push.RssDatabase;
import app.rss.push.RssItem;
import app.rss.push.RssSyncLoader;
import app.home.modules.RefreshableModule;
import app.core.home.modules.ModuleStateListener;
import app.home.modules.ProgressHider;
import app.home.modules.RssUpdater;
import c.a.news.subscription.NewsItemViewModel;
import c.a.news.subscription.SubscriptionActions;
import app.util.AppUtils;
import app.util.ViewUtils;

import de.talnolor.android.R;
import de.talnolor.app.MainConfig;
import de.talnolor.data.rss.RssSyncService;
import de.talnolor.ui.view.OnlineImageView;

import androidx.viewpager.widget.PagerAdapter;

/**
 * Displays an rss feed (if loaded) and updates it if asked (see RefreshableModule).
 */
public class HomeModuleRssView extends HomeModulePagerView
        implements RefreshableModule, ModuleStateListener {

    /**
     * Handles the results of the rss sync service. It is registered while the view is attached to the window,
     * see onAttachedToWindow() and onDetachedFromWindow().
     */
    public final RssSyncCallback syncCallback = new RssSyncCallback();
    /**
     * Page saved on detach; -1 means none, and a saved value is restored only while it is below
     * the adapter's page count.
     */
    public int savedPosition = -1;
    /**
     * Read from settings with a default of 0, which turns autoRefresh off.
     */
    public int refreshIntervalMinutes;
    public long lastRefreshTime;
    /**
     * Key of the channel that onSyncFinished loads from RssDatabase after a sync.
     */
    public String rssUrl;
    public int titleResId;
    public RssDatabase rssStorage;
    public RssPagerAdapter pagerAdapter;
    public RssChannel rssChannel;

    /**
     * Creates a HomeModuleRssView.
     *
     * @param context    the parents context
     */
    public HomeModuleRssView(Context context) {
        super(context);

        rssStorage = new RssDatabase(getContext());

        refreshIntervalMinutes = BaseConfig.instance.settings.getInt("HOME_MODULE_RSS_REFRESH_INTERVAL", 0);

        setupViews(
                R.layout.haf_view_home_module_rss,
                de.talnolor.common.R.id.home_module_rss_pager,
                de.talnolor.common.R.id.home_module_rss_pager_indicator);

        pagerAdapter = new RssPagerAdapter();
        setPagerAdapter(pagerAdapter);
    }

    /**
     * Registers for sync results and restores the saved page.
     */
    @Override
    public void onAttachedToWindow() {
        syncCallback.register(getContext());

        super.onAttachedToWindow();


        if (savedPosition >= 0 && pager != null && pagerAdapter != null && savedPosition < pagerAdapter.getCount()) {
            pager.setCurrentItem(savedPosition);
        }
    }

    /**
     * Disables notifications about the still running sync service and saves the current page.
     */
    @Override
    public void onDetachedFromWindow() {
        syncCallback.unregister(getContext());

        super.onDetachedFromWindow();

        if (pager != null) {
            savedPosition = pager.getCurrentItem();
        } else {
            savedPosition = -1;
        }
    }

    public void setErrorMessage(final String error) {
        // Posted to the main looper because syncFeeds calls this from the background thread
        // started by refresh, and views must be changed on the main thread.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                final TextView errorView = findViewById(de.talnolor.common.R.id.home_module_error_text);
                ViewUtils.setTextAndDescription(errorView, error, null);
            }
        });
    }

    /**
     * Starts a sync of the feeds in a background thread.
     */
    @Override
    public void refresh() {
        // Stamped before the thread starts, so an autoRefresh within the interval does not start a
        // second sync while this one may still be running.
        lastRefreshTime = System.currentTimeMillis();

        new Thread(
                new Runnable() {
                    @Override
                    public void run() {
                        syncFeeds(HomeModuleRssView.this);
                    }
                }).start();
    }

    @Override
    public void autoRefresh() {
        if (refreshIntervalMinutes == 0) {
            // disabled cyclic updates
            return;
        }

        // Elapsed minutes use integer division, so 14 minutes 59 seconds counts as 14: with an
        // interval of 15 this returns early, and at 15 full minutes refresh runs.
        if ((System.currentTimeMillis() - lastRefreshTime) / (1000 * 60) < refreshIntervalMinutes) {
            return;
        }

        refresh();
    }


    public static void syncFeeds(HomeModuleRssView view) {
        view.setErrorMessage(null);

        AppUtils.runOnMainThread(new ProgressHider(view));

        new RssSyncLoader(view.getContext()).startSync(null);
    }

    public static void postResult(HomeModuleRssView view, RssChannel channel) {
        // After a sync error the channel passed here is null, and the RssUpdater still runs on the
        // main thread with it.
        new Handler(Looper.getMainLooper()).post(new RssUpdater(view, channel));
    }


    public class RssSyncCallback extends RssSyncService.SyncResultReceiver {

        @Override
        public void onSyncSuccess() {
            hideProgress();
        }

        @Override
        public void onSyncFinished() {
            hideProgress();

            // sync was performed, continue setting up view
            RssChannel channel = null;

            // A new RssDatabase is opened here rather than using rssStorage; any exception while
            // loading leaves channel null, and then nothing is posted.
            try {
                channel = new RssDatabase(getContext()).loadChannel(rssUrl);
            } catch (Exception ignored) {
            }

            if (channel != null) {
                postResult(HomeModuleRssView.this, channel);
            }
        }

        @Override
        public void onSyncError(String reason) {
            hideProgress();
            setErrorMessage(reason);

            // Unlike onSyncFinished, an error always posts, with a null channel, after the reason
            // is shown in the error text.
            postResult(HomeModuleRssView.this, null);
        }
    }

    public class RssPagerAdapter extends PagerAdapter {

        public RssChannel channel;
        public boolean rightToLeft = false;

        public RssPagerAdapter() {
            super();
            rightToLeft = AppUtils.isRightToLeft(getContext());
        }

        @Override
        public int getCount() {
            // With no channel there are no pages, so ViewPager requests none and instantiateItem
            // can read channel without a null check.
            return channel != null ? channel.getItemCount() : 0;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View itemView = LayoutInflater.from(getContext()).inflate(R.layout.haf_view_home_module_rss_item, container, false);

            if (rightToLeft) {
                // Right-to-left layouts read the channel from its end: with 5 items, pager
                // position 0 shows item 4.
                position = getCount() - position - 1;
            }
            final RssItem item = channel.getItem(position);
            // the item's guid is stored under this tag key to find its position again
            itemView.setTag(66865434, item.getGuid());

            final NewsItemViewModel model = new NewsItemViewModel(getContext(), item);
            model.showImage = false;
            NewsItemViewModel.bindView(itemView, model);

            OnlineImageView imageView = itemView.findViewById(de.talnolor.common.R.id.news_item_image);
            // The image view is shown when the model already has an image, or when the item has no
            // image data but has an image URL; GONE is passed as the visibility for every other
            // case.
            ViewUtils.setVisibilityOr(imageView, model.getImage() != null
                    || (model.item.image.data == null ? model.item.image.url : null) != null, View.GONE);

            container.addView(itemView);

            itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    trackPress();

                    // Links open directly only when this setting is on and the item has a
                    // non-empty link; otherwise the news item is opened through
                    // SubscriptionActions.
                    if (MainConfig.instance.settings.getBoolean("HOME_MODULE_RSS_OPEN_LINKS_DIRECTLY", false) && !TextUtils.isEmpty(item.link)) {
                        AppUtils.openUri(getContext(), item.link, 0);
                    } else {
                        SubscriptionActions actions = SubscriptionActions.getInstance();
                        actions.openNewsItem(model);
                    }
                }
            });

            return itemView;
        }

        /**
         * Finds a page's new index by its guid after the channel changes; POSITION_NONE removes the
         * page, POSITION_UNCHANGED keeps it where it is.
         */
        @Override
        public int getItemPosition(Object object) {
            if (channel == null) {
                // position none
                return POSITION_NONE;
            }

            Object idtag = ((View) object).getTag(66865434);

            if (idtag instanceof String) {
                String guid = (String) idtag;

                // Linear search by guid, so each page check walks the channel until it finds a
                // match.
                for (int index=0; index<channel.getItemCount(); index++) {
                    if (guid.equals(channel.getItem(index).getGuid())) {
                        return index;
                    }
                }
                return POSITION_NONE;
            }

            // position unchanged
            return POSITION_UNCHANGED;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }
    }
}
