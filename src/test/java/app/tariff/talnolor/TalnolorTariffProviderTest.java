/*
 * Drives the trip planner's fare path through the UI under Robolectric, with searches answered
 * through the HciStandInRule. A trip search yields an overview, and its first connection's fare
 * button shows a price. Tapping that button puts a TariffFragment on top, whose list is read back
 * as visible texts, and back must bring back the very same overview object. The public helpers
 * search and shown let other tests reuse these steps, with shown using collect to flatten each
 * row's view tree. Every screen change is awaited with HciStandInRule.idleUntil, since the screens
 * change only after queued main-looper work has run.
 */
package app.tariff.talnolor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.config.HciStandInRule;
import app.connection.details2.ConnectionOverviewScreen;
import app.connection.details2.ConnectionRequestFragmentTest;
import app.tariff.TariffFragment;

import de.talnolor.common.R;
import de.talnolor.main.TalnolorApp;

import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Tariff / fare info: a trip from Flughafen to Marktplatz in the planner's overview shows
 * its fare, which the HCI stand-in computes for two zones (stubs/hci/data.json); its tap lists the
 * trip's fares, and the tariff screen's back shows the trips again.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class TalnolorTariffProviderTest {

    /**
     * Declared as a JUnit rule so that it wraps each test method; the searches in this class go
     * through it.
     */
    @Rule public final HciStandInRule server = new HciStandInRule();

    /** Picks start and target on the search form on top, taps search and waits for the tariff screen. */
    public static TariffFragment search(TalnolorApp activity, String start, String target) throws Exception {
        // The form is whatever screen is on top, so the caller must already have the search form
        // showing.
        View form = activity.getTopScreen().getView();
        for (int id : new int[] {R.id.input_start, R.id.input_target, R.id.button_search}) {
            View input = form.findViewById(id);
            // Fails early if any control is hidden or has no size, because performClick fires the
            // listener on an invisible or unmeasured view too and would hide a layout problem.
            assertTrue(input.isShown() && input.getWidth() > 0 && input.getHeight() > 0);
        }
        // Start before target: each click opens a picker that HciStandInRule.pick fills with the
        // first match for the typed text.
        form.findViewById(R.id.input_start).performClick();
        HciStandInRule.pick(activity, start);
        form.findViewById(R.id.input_target).performClick();
        HciStandInRule.pick(activity, target);
        form.findViewById(R.id.button_search).performClick();
        // Also waits for rows in the list, so the caller gets a screen whose rows are already
        // bound rather than one still waiting for data.
        HciStandInRule.idleUntil(() -> activity.getTopScreen() instanceof TariffFragment
                && ((RecyclerView) activity.getTopScreen().getView().findViewById(R.id.list_tariff_view)).getChildCount() > 0);
        return (TariffFragment) activity.getTopScreen();
    }

    /** The texts that the tariff list shows, row by row. */
    public static List<String> shown(TariffFragment tariff) {
        // getChildCount counts only the attached rows, so rows scrolled out of the list are not
        // read.
        RecyclerView list = tariff.getView().findViewById(R.id.list_tariff_view);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            collect(list.getChildAt(i), texts);
        }
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        // Keeps only text views that are shown, have a width and hold text; buttons count, since
        // Button is a TextView. For example, a row with a title and an empty subtitle adds just
        // the title.
        if (view instanceof TextView && view.isShown() && view.getWidth() > 0 && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    @Test
    public void theFaresOfATripAreListedAndBackShowsTheTrips() throws Exception {
        // setup() takes the activity through create, start and resume, so its first screen exists.
        TalnolorApp activity = Robolectric.buildActivity(TalnolorApp.class).setup().get();
        ConnectionOverviewScreen overview = ConnectionRequestFragmentTest.searchTrip(activity, "Flug", "Markt");
        // Row 0 is the first connection of the overview's list.
        Button fare = overview.connectionList.getChildAt(0).findViewById(R.id.button_connection_tariff);
        assertTrue(fare.isShown() && fare.getWidth() > 0 && fare.getHeight() > 0);
        // the stand-in's total price: the cheapest of its fares
        assertEquals("1.60 EUR", fare.getText().toString());

        fare.performClick();
        HciStandInRule.idleUntil(() -> activity.getTopScreen() instanceof TariffFragment
                && ((RecyclerView) activity.getTopScreen().getView().findViewById(R.id.list_tariff_view)).getChildCount() > 0);
        List<String> texts = shown((TariffFragment) activity.getTopScreen());
        // The texts run across rows in view order, and subList throws if fewer than four were
        // collected. The fare shown here differs from the button's price checked above.
        assertEquals(List.of("Single ticket", "Zones 1-2", "Adult", "3.20 EUR"), texts.subList(0, 4));

        activity.onBackPressed();
        // Waits for identity, not the type, so a freshly created overview would not satisfy it.
        HciStandInRule.idleUntil(() -> activity.getTopScreen() == overview);
        // assertSame proves back restored the existing overview object rather than a new one.
        assertSame(overview, activity.getTopScreen());
    }
}
