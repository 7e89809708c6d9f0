/*
 * Exercises WidgetProvider as the system drives it. An update broadcast must schedule exactly one
 * job, whose work is then run through refreshed(). The filled widget must show the stop and one of
 * its lines, and a click on the board must start TalnolorApp on a station board. A delete
 * broadcast must remove the widget's stored query. A second test checks that the widget is filled
 * when SEARCH_METHOD is OFFLINE; refreshed() is public and static so the widget update test can
 * reuse it.
 */
package app.widget3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.config.HciStandInRule;
import app.config.SettingsRule;
import app.push.DateTime;
import app.stationtable4.StationTableQuery;
import app.storage.StorageManager;
import app.widget.WidgetUpdateTask;

import de.talnolor.android.R;
import de.talnolor.data.Location;
import de.talnolor.main.TalnolorApp;
import de.talnolor.main.TalnolorAppStartTest;

import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The system's update of a station board widget fills it with the board from the server,
 * a tap on the board opens it in the app, and a removed widget loses its configuration.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class WidgetProviderTest {

    /**
     * Serves the board data for the update task.
     */
    @Rule public final HciStandInRule hci = new HciStandInRule();
    /**
     * Lets the offline test switch the search method.
     */
    @Rule public final SettingsRule settings = new SettingsRule();

    /** Runs what the scheduled refresh job runs, off the main thread, and lays the widget out at its size. */
    public static View refreshed(Application app, int[] ids) throws Exception {
        // The task runs on its own thread, as it would inside the job.
        Thread worker = new Thread(new WidgetUpdateTask(app, ids));
        worker.start();
        // Alternates idling the main looper with a 20 ms join, so work the task posts to the main
        // thread runs; joining alone would leave that work unrun.
        while (worker.isAlive()) {
            shadowOf(Looper.getMainLooper()).idle();
            worker.join(20);
        }
        // Only the first id's view is returned and laid out.
        View widget = shadowOf(AppWidgetManager.getInstance(app)).getViewFor(ids[0]);
        // haf_widget_provider.xml: 250dp x 110dp at least
        float density = app.getResources().getDisplayMetrics().density;
        // Worked example: at density 2, 250dp by 220dp gives exact measure specs of 500 by 440
        // pixels.
        widget.measure(View.MeasureSpec.makeMeasureSpec((int) (250 * density), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec((int) (220 * density), View.MeasureSpec.EXACTLY));
        // Layout gives the child views their sizes, which the callers' size checks rely on.
        widget.layout(0, 0, widget.getMeasuredWidth(), widget.getMeasuredHeight());
        return widget;
    }

    @Test
    public void theUpdatedWidgetShowsTheBoardAndOpensItInTheApp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        int[] ids = shadowOf(AppWidgetManager.getInstance(app)).createWidgets(WidgetProvider.class, R.layout.haf_widget_empty_view, 1);
        // the choice of the widget's configuration screen
        StorageManager.openStore("widgetdata").put(String.valueOf(ids[0]),
                new StationTableQuery(new Location("Hauptbahnhof"), new DateTime(), true).getKey());

        // the system's update: the provider schedules the refresh job
        app.sendBroadcast(new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE).setClass(app, WidgetProvider.class)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, ids));
        shadowOf(Looper.getMainLooper()).idle();
        List<JobInfo> jobs = app.getSystemService(JobScheduler.class).getAllPendingJobs();
        // Exactly one job shows that the update scheduled work instead of filling the widget
        // directly.
        assertEquals(1, jobs.size());
        // Runs the update for the ids carried by the job, as the job itself would.
        View widget = refreshed(app, jobs.get(0).getExtras().getIntArray(AppWidgetManager.EXTRA_APPWIDGET_ID));

        assertEquals("Hauptbahnhof", ((TextView) widget.findViewById(R.id.widget_top_location)).getText().toString());
        ViewGroup board = widget.findViewById(R.id.widget_member_layout);
        assertTrue(board.getChildCount() > 0);
        // stubs/hci/data.json: the lines through Hauptbahnhof
        TextView line = board.getChildAt(0).findViewById(R.id.widget_name);
        // Accepts any of the three lines, and the message shows the text that was found.
        assertTrue(line.getText().toString(), List.of("S 1", "Bus 12", "RE 5").contains(line.getText().toString()));
        assertTrue(line.getWidth() > 0 && line.getHeight() > 0);

        // a tap on the board opens the app with the station board of the widget's stop
        board.performClick();
        // The board's click starts an activity; its intent is captured here and used to build the
        // app.
        Intent open = shadowOf(app).getNextStartedActivity();
        TalnolorApp activity = Robolectric.buildActivity(TalnolorApp.class, open).setup().get();
        TalnolorAppStartTest.runStartUp(activity);
        shadowOf(Looper.getMainLooper()).idle();
        // Compares by simple name, which avoids importing the board screen class.
        assertEquals("StationTableScreen", activity.getTopScreen().getClass().getSimpleName());

        // the system's broadcast for a removed widget
        app.sendBroadcast(new Intent(AppWidgetManager.ACTION_APPWIDGET_DELETED).setClass(app, WidgetProvider.class)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, ids[0]));
        shadowOf(Looper.getMainLooper()).idle();
        // After the delete broadcast, the widget id's store entry reads as null.
        assertNull(StorageManager.openStore("widgetdata").getString(String.valueOf(ids[0])));
    }

    @Test
    public void withOnlineSearchSwitchedOffTheWidgetIsStillFilled() throws Exception {
        // Set before the refresh, so the update task runs with online search off.
        settings.set("SEARCH_METHOD", "OFFLINE");
        Application app = RuntimeEnvironment.getApplication();
        int[] ids = shadowOf(AppWidgetManager.getInstance(app)).createWidgets(WidgetProvider.class, R.layout.haf_widget_empty_view, 1);
        StorageManager.openStore("widgetdata").put(String.valueOf(ids[0]),
                new StationTableQuery(new Location("Hauptbahnhof"), new DateTime(), true).getKey());

        View widget = refreshed(app, ids);
        assertEquals("Hauptbahnhof", ((TextView) widget.findViewById(R.id.widget_top_location)).getText().toString());
    }
}
