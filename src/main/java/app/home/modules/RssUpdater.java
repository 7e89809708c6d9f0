package app.home.modules;

import android.text.TextUtils;

import app.rss.push.RssChannel;
import app.util.AppUtils;

import de.talnolor.home.view.HomeModuleRssView;

/**
 * Shows a new RSS channel in the RSS module.
 */
public class RssUpdater implements Runnable {

    public final HomeModuleRssView view;
    public final RssChannel content;

    public RssUpdater(HomeModuleRssView view, RssChannel newChannel) {
        this.view = view;
        this.content = newChannel;
    }

    @Override
    public void run() {
        // Passing the same channel again does nothing, and a null channel counts as a change from
        // non-null.
        if (content != this.view.rssChannel) {
            this.view.rssChannel = content;
            this.view.pagerAdapter.channel = content;
            this.view.pagerAdapter.notifyDataSetChanged();

            this.view.hideProgress();

            if (this.view.rssChannel != null && !TextUtils.isEmpty(this.view.rssChannel.title)) {
                this.view.setCaption(this.view.rssChannel.title);
            } else {
                // Without a channel title, titleResId is used as a string resource ID; 0 or less
                // clears the caption.
                this.view.setCaption(this.view.titleResId > 0 ? this.view.getContext().getText(this.view.titleResId) : null);
            }

            if (AppUtils.isRightToLeft(view.getContext())) {
                view.pager.setCurrentItem(view.pagerAdapter.getCount() - 1);
            }
        }
    }
}
