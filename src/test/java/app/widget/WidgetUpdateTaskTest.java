package app.widget;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.appwidget.AppWidgetManager;
import android.os.Looper;
import android.view.View;

import app.format.UiHelpers;
import app.push.DateTime;
import app.stationtable4.StationTableQuery;
import app.storage.StorageManager;
import app.widget2.WidgetUpdateJobService;
import app.widget3.WidgetProvider;

import de.talnolor.android.R;
import de.talnolor.data.Location;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job #61: a widget refresh is scheduled as a job; the worker updates the widget and re-arms the job. */
@RunWith(RobolectricTestRunner.class)
public class WidgetUpdateTaskTest {

    @Test
    public void theRefreshWorkerShowsTheWidgetAndSchedulesTheNextRun() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppWidgetManager manager = AppWidgetManager.getInstance(app);
        int[] ids = shadowOf(manager).createWidgets(WidgetProvider.class, R.layout.haf_widget_station_table, 1);
        StationTableQuery query = new StationTableQuery(new Location("Hauptbahnhof"), new DateTime(), true);
        StorageManager.openStore("widgetdata").put(String.valueOf(ids[0]), query.getKey());
        JobScheduler jobs = app.getSystemService(JobScheduler.class);

        // the user taps refresh: a job for the update service, to run at once in the foreground
        UiHelpers.getWidgetUpdater(app).onUpdate(ids, true);
        JobInfo job = jobs.getAllPendingJobs().get(0);
        assertEquals(WidgetUpdateJobService.class.getName(), job.getService().getClassName());
        assertArrayEquals(ids, job.getExtras().getIntArray(AppWidgetManager.EXTRA_APPWIDGET_ID));
        assertTrue(job.getExtras().getBoolean("widget.foreground"));

        // the job's worker runs off the main thread; the search answers on the main thread
        Thread worker = new Thread(new WidgetUpdateTask(app, ids));
        worker.start();
        while (worker.isAlive()) {
            shadowOf(Looper.getMainLooper()).idle();
            worker.join(20);
        }

        // online widgets are off and no board is cached: the widget shows its empty state
        View widget = shadowOf(manager).getViewFor(ids[0]);
        assertEquals(View.INVISIBLE, widget.findViewById(R.id.widget_top_location).getVisibility());
        long nextSearch = app.getSharedPreferences("prefer", 0).getLong("nextsearch", 0);
        assertTrue(nextSearch > System.currentTimeMillis());
        JobInfo next = jobs.getAllPendingJobs().get(0);
        assertFalse(next.getExtras().getBoolean("widget.foreground"));
        assertTrue(next.getMinLatencyMillis() > 0);
    }
}
