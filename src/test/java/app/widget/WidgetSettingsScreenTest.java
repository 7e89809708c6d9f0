/*
 * Puts a Hauptbahnhof departure search into the location history, then acts as a launcher adding a
 * widget. Robolectric's AppWidgetManager shadow creates one widget, and a second activity starts
 * with ACTION_APPWIDGET_CONFIGURE and that widget's id. findInLists scrolls every adapter-backed
 * RecyclerView under the settings screen to find the station's text. The test taps its clickable
 * ancestor. The activity must then finish with RESULT_OK and store, under the widget id in the
 * widgetdata store, a serialized StationTableQuery for that station. The HistoryRegistry statics
 * are cleared before any activity is built.
 */
package app.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.config.HciStandInRule;
import c.a.r.cache.HistoryRegistry;
import app.search.t2.RequestParams;
import app.stationtable.StationTableScreenTest;
import app.stationtable4.StationTableQuery;
import app.storage.StorageManager;
import app.widget3.WidgetProvider;

import de.talnolor.android.R;
import de.talnolor.main.TalnolorApp;
import de.talnolor.main.TalnolorAppStartTest;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/**
 * Adding a widget opens its settings screen, which offers the stations of the user's
 * searches; the chosen one becomes the widget's board.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class WidgetSettingsScreenTest {

    @Rule public final HciStandInRule server = new HciStandInRule();

    /** The row of the text in a list under the given view, scrolled into view (the history may hold earlier entries). */
    static View findInLists(View view, String text) {
        // Only RecyclerViews with an adapter are scrolled; any other ViewGroup is walked child by
        // child.
        if (view instanceof RecyclerView && ((RecyclerView) view).getAdapter() != null) {
            RecyclerView list = (RecyclerView) view;
            // Each position is scrolled to and the looper idled so its row is bound before
            // findShown searches the list. The first match is returned, so a long history may be
            // scrolled all the way through.
            for (int position = 0; position < list.getAdapter().getItemCount(); position++) {
                list.scrollToPosition(position);
                shadowOf(Looper.getMainLooper()).idle();
                View found = TalnolorAppStartTest.findShown(list, text);
                if (found != null) {
                    return found;
                }
            }
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findInLists(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        // Null when no list under the view shows the text, which keeps the caller's wait going.
        return null;
    }

    @Test
    public void theChosenStationOfTheSearchesBecomesTheWidgetsBoard() throws Exception {
        // a fresh location history (the registry's views outlive each test), then the user's
        // departure search for Hauptbahnhof
        HistoryRegistry.locationStore = null;
        HistoryRegistry.allLocations = null;
        HistoryRegistry.mainLocations = null;
        // The first activity only fills the history, through its board search; it is not used
        // again.
        StationTableScreenTest.openBoard(Robolectric.buildActivity(TalnolorApp.class).setup().get(), "Haupt");

        // the launcher adds a widget and starts its configuration
        Application app = RuntimeEnvironment.getApplication();
        // One widget is created with the given layout, so ids holds a single id.
        int[] ids = shadowOf(AppWidgetManager.getInstance(app)).createWidgets(WidgetProvider.class, R.layout.haf_widget_empty_view, 1);
        Intent configure = new Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE).putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, ids[0]);
        // A second activity is started as the launcher would, with the configure intent carrying
        // the widget id.
        ActivityController<TalnolorApp> controller = Robolectric.buildActivity(TalnolorApp.class, configure).setup();
        TalnolorApp activity = controller.get();
        TalnolorAppStartTest.runStartUp(activity);
        HciStandInRule.idleUntil(() -> activity.getTopScreen() instanceof WidgetSettingsScreen
                && findInLists(activity.getTopScreen().getView(), "Hauptbahnhof") != null);

        // Looked up again, since the view found inside the wait condition is not kept.
        View station = findInLists(activity.getTopScreen().getView(), "Hauptbahnhof");
        assertTrue(station.getWidth() > 0 && station.getHeight() > 0);
        // the tap reaches the history row that holds the name
        View row = station;
        // The text view has no click listener itself, so the loop climbs to the nearest ancestor
        // that has one, the history row.
        while (!row.hasOnClickListeners()) {
            row = (View) row.getParent();
        }
        row.performClick();
        // Finishing the activity is the sign that the choice was taken.
        HciStandInRule.idleUntil(activity::isFinishing);

        assertTrue(activity.isFinishing());
        // RESULT_OK is the result a configure activity sets to keep the new widget.
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // The stored entry is keyed by the widget id as a string, and deserialize's result is cast
        // to StationTableQuery, which throws if another request type was stored.
        StationTableQuery query = (StationTableQuery) RequestParams.deserialize(
                StorageManager.openStore("widgetdata").getString(String.valueOf(ids[0])));
        assertEquals("Hauptbahnhof", query.startLocation.getName());
    }
}
