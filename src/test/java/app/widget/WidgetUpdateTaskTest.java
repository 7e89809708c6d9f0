/*
 * Checks the manual refresh path of a station board widget. A widget is created with a stored
 * query and filled once through WidgetProviderTest.refreshed, and pending jobs are cleared so that
 * only the tap's job remains. A click on the top bar must leave a foreground job for
 * WidgetUpdateJobService that carries the widget ids. Running the update again for those ids must
 * fill the board, store a "nextsearch" time after the run's start, and leave a non-foreground
 * follow-up job with a delay.
 */
package app.widget;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.appwidget.AppWidgetManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import app.config.HciStandInRule;
import app.push.DateTime;
import app.stationtable4.StationTableQuery;
import app.storage.StorageManager;
import app.widget2.WidgetUpdateJobService;
import app.widget3.WidgetProvider;
import app.widget3.WidgetProviderTest;

import de.talnolor.android.R;
import de.talnolor.data.Location;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * A tap on the widget's top bar schedules a refresh job in the foreground; its worker
 * shows the board from the server again and schedules the next run.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class WidgetUpdateTaskTest {

    @Rule public final HciStandInRule hci = new HciStandInRule();

    @Test
    public void theRefreshTapShowsTheBoardAgainAndSchedulesTheNextRun() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        int[] ids = shadowOf(AppWidgetManager.getInstance(app)).createWidgets(WidgetProvider.class, R.layout.haf_widget_empty_view, 1);
        // The store entry, keyed by the widget id as a string, gives the update a Hauptbahnhof
        // board query to load.
        StorageManager.openStore("widgetdata").put(String.valueOf(ids[0]),
                new StationTableQuery(new Location("Hauptbahnhof"), new DateTime(), true).getKey());
        // The first refresh lays the widget out, so its top bar has a size and can be clicked.
        View widget = WidgetProviderTest.refreshed(app, ids);
        JobScheduler jobs = app.getSystemService(JobScheduler.class);
        // The widget's creation and the first refresh may have queued jobs; clearing them makes
        // get(0) below the job that the tap scheduled.
        jobs.cancelAll();

        // the user taps the widget's top bar: its broadcast reaches the provider
        View refresh = widget.findViewById(R.id.widget_top_refresh);
        // A zero-size refresh icon would mean the bar is laid out but not visible, and the click
        // below would test a bar the user can't reach.
        assertTrue(refresh.getWidth() > 0 && refresh.getHeight() > 0);
        widget.findViewById(R.id.widget_top_layout).performClick();
        // The click's broadcast is delivered through the main looper; idling runs the provider
        // before the pending jobs are read.
        shadowOf(Looper.getMainLooper()).idle();
        JobInfo job = jobs.getAllPendingJobs().get(0);
        assertEquals(WidgetUpdateJobService.class.getName(), job.getService().getClassName());
        assertArrayEquals(ids, job.getExtras().getIntArray(AppWidgetManager.EXTRA_APPWIDGET_ID));
        assertTrue(job.getExtras().getBoolean("widget.foreground"));

        // the next run is later than this run's start (read again after it, a minute could have turned)
        long started = System.currentTimeMillis();
        // Uses the ids taken from the job rather than the created ones, so the refresh covers
        // exactly what was scheduled.
        widget = WidgetProviderTest.refreshed(app, job.getExtras().getIntArray(AppWidgetManager.EXTRA_APPWIDGET_ID));
        ViewGroup board = widget.findViewById(R.id.widget_member_layout);
        assertTrue(board.getChildCount() > 0);
        // The first row's direction text must hold more than blanks, which shows that server data
        // reached the row.
        assertNotEquals("", ((android.widget.TextView) board.getChildAt(0).findViewById(R.id.widget_direction)).getText().toString().trim());
        // The default 0 makes a missing value fail the check below, since any real start time is
        // larger.
        long nextSearch = app.getSharedPreferences("prefer", 0).getLong("nextsearch", 0);
        assertTrue(nextSearch > started);
        // After this refresh, the first pending job is the run that it scheduled.
        JobInfo next = jobs.getAllPendingJobs().get(0);
        assertFalse(next.getExtras().getBoolean("widget.foreground"));
        // A positive minimum latency means the follow-up waits instead of running at once.
        assertTrue(next.getMinLatencyMillis() > 0);
    }
}
