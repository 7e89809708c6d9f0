/*
 * Shows a found news item in a dialog for an RssSyncTask and calls the task's submit when the
 * dialog is dismissed. If the activity is gone or finishing, it calls submit right away.
 */
package app.startup.tasks;

import android.app.Activity;
import android.content.DialogInterface;

import app.news.screen.NewsItemDialogFragment;
import app.rss.push.RssItem;

public class RssDialogRunnable implements Runnable {

    public final RssSyncTask owner;
    public final RssItem result;

    public RssDialogRunnable(RssSyncTask owner, RssItem result) {
        this.owner = owner;
        this.result = result;
    }

    @Override
    public void run() {
        final Activity activity = owner.getContext();
        if (activity == null || activity.isFinishing()) {
            owner.submit();
        } else {
            NewsItemDialogFragment.showItemDialog(activity, result, new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    owner.submit();
                }
            });
        }
    }

}
