/*
 * Submits at once, then, for a ScreenHost activity, looks for the first unread news item and
 * starts a news sync. A found item is shown through RssDialogRunnable on the main thread.
 */
package app.startup.tasks;

import app.base.ScreenHost;
import c.a.news.subscription.FirstUnreadItemFinder;
import c.a.news.subscription.SubscriptionActions;
import app.rss.push.RssItem;
import app.rss.push.RssSyncLoader;
import app.startup.StartupPhase;
import app.startup.StartupTask;
import app.startup.TaskSubmitter;
import app.util.AppUtils;

import androidx.appcompat.app.AppCompatActivity;

public class RssSyncTask extends StartupTask {

    public RssSyncTask(final TaskSubmitter submitter) {
        super(StartupPhase.RSS_SYNC, submitter);
    }

    @Override
    public void run() {
        submit();
        final AppCompatActivity activity = getContext();
        if (activity instanceof ScreenHost) {
            final ScreenHost host = (ScreenHost) activity;
            final SubscriptionActions.ActionCallback cb = new SubscriptionActions.ActionCallback() {
                @Override
                public void onItemFound(final RssItem result) {
                    // Null results are ignored, so only an actual item leads to a dialog.
                    if (result != null) {
                        AppUtils.runOnMainThread(new RssDialogRunnable(RssSyncTask.this, result));
                    }
                }
            };
            SubscriptionActions.createInstance(host);
            new FirstUnreadItemFinder(true, host, cb).find(host.getContext());
            if (!new RssSyncLoader(host.getContext()).startSync(null)) {
                cb.onItemFound(null);
            }
        }
    }

}
