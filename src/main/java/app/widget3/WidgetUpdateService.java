/*
 * Refreshes home screen widgets: it updates the ids in the appWidgetId extra, or all ids from
 * WidgetProvider when none are given, running WidgetUpdateTask on the service's worker thread.
 */
package app.widget3;

import android.app.IntentService;
import android.content.Intent;

import app.widget.WidgetUpdateTask;

public class WidgetUpdateService
        extends IntentService {
    public WidgetUpdateService() {
        super("Widget");
    }

    @Override
    public void onHandleIntent(Intent intent) {
        int[] ids = intent.getIntArrayExtra("appWidgetId");
        if (ids == null) {
            ids = WidgetProvider.getWidgetIds(this);
        }
        new WidgetUpdateTask(this, ids).run();
    }
}
