/*
 * Brings the departure tab's request form to the top after start-up and checks the station field's
 * hint. Searching with the field empty must raise the incomplete-station toast. Picking "Haupt"
 * through the HciStandInRule's location search must fill the field with the matched station and
 * return to the form.
 */
package app.wellalin.options;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import app.config.HciStandInRule;

import de.talnolor.common.R;
import de.talnolor.main.TalnolorApp;
import de.talnolor.main.TalnolorAppStartTest;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * The "departure" tab's request form refuses a search without a station with its message,
 * and shows the station that the location search picks (the HCI stand-in's match) in its field.
 */
@RunWith(RobolectricTestRunner.class)
public class StationTableRequestFragmentTest {

    @Rule public final HciStandInRule server = new HciStandInRule();

    @Test
    public void theFormAsksForAStationAndShowsThePickedOne() throws Exception {
        TalnolorApp activity = Robolectric.buildActivity(TalnolorApp.class).setup().get();
        TalnolorAppStartTest.runStartUp(activity);
        // Runs the queued start-up work so that clearStackFor acts on a settled stack.
        shadowOf(Looper.getMainLooper()).idle();
        activity.clearStackFor("departure");
        // Clearing the departure stack puts its request form on top; the wait covers the queued
        // change.
        HciStandInRule.idleUntil(() -> activity.getTopScreen() instanceof StationTableRequestFragment);
        View form = activity.getTopScreen().getView();
        TextView station = form.findViewById(R.id.input_station);
        // String.valueOf turns a missing hint into the text "null", which fails the comparison.
        assertEquals("Station", String.valueOf(station.getHint()));

        // Tapped with the field still empty, which is the case the toast covers.
        form.findViewById(R.id.button_search_default).performClick();
        // The toast is awaited because it appears only after the looper runs.
        HciStandInRule.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(activity.getString(R.string.haf_error_input_incomplete_station), ShadowToast.getTextOfLatestToast());

        // Clicking the field opens the location picker that pick fills with the first match for
        // "Haupt".
        station.performClick();
        HciStandInRule.pick(activity, "Haupt");
        // After the pick, the form is on top again.
        assertTrue(activity.getTopScreen() instanceof StationTableRequestFragment);
        assertEquals("Hauptbahnhof", station.getText().toString());
        assertTrue("the field has a size", station.getWidth() > 0 && station.getHeight() > 0);
    }
}
