/*
 * Drives the app through Robolectric from a station board to the line info screen: it opens the
 * board for "Markt", switches to the info tab, expands the product group until a line row appears,
 * taps that row and checks the screen that follows. HciStandInRule.idleUntil runs the main looper
 * until each condition holds. find and tapGroup search the live view tree, and every lookup is
 * repeated after each idle because the tab's list is rebuilt while the station loads.
 */
package app.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.config.HciStandInRule;
import app.connection.details.ViewListAdapter;
import app.stationtable.StationTableScreen;
import app.stationtable.StationTableScreenTest;
import app.talnolor.convert.ProductInfo;

import de.talnolor.common.R;
import de.talnolor.main.TalnolorApp;
import de.talnolor.main.TalnolorAppStartTest;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The info tab of Marktplatz's board lists its lines in their product groups (S 1 a
 * suburban train, as its product class in the stand-in's data); a group
 * expands into its lines (LINE_STATUS_FOR_STOPS) and S 1, which has a message in the HCI
 * stand-in's data, opens the line info, whose LINE_DETAILS request the stand-in answers with the
 * line and its message, listed with its head line.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class LineInfoScreenTest {

    /** The text of the stand-in's message on S 1. */
    public static final String MESSAGE = "The lift to the platforms at Marktplatz is out of order.";

    /** Its head line. */
    public static final String HEAD = "Lift out of order";

    @Rule public final HciStandInRule server = new HciStandInRule();

    @Test
    public void aStationsLineOpensItsLineInfo() throws Exception {
        TalnolorApp activity = Robolectric.buildActivity(TalnolorApp.class).setup().get();
        StationTableScreen board = StationTableScreenTest.openBoard(activity, "Markt");
        // Child 2 of the tab widget is expected to be the info tab; the wait below checks the tag
        // "INFO" rather than trusting the index alone.
        board.tabHostView.getTabWidget().getChildTabViewAt(2).performClick();
        // Waiting for both the tag and a shown signet makes sure the tab content has been built
        // before the product text is read.
        HciStandInRule.idleUntil(() -> "INFO".equals(board.tabHostView.getCurrentTabTag())
                && find(board.tabHostView.getCurrentTabContent().getView(), R.id.location_product_line_item_signet) != null);

        assertEquals("Suburban train", ((TextView) find(board.tabHostView.getCurrentTabContent().getView(), R.id.text_location_product)).getText().toString());
        // tap the group of S 1 until its lines show (the list is built again while the station loads,
        // also after they showed)
        View line = null;
        // At most ten rounds; if no line row ever shows, line stays null and the cast on the
        // assertion below fails with a NullPointerException instead of looping forever.
        for (int i = 0; i < 10 && line == null; i++) {
            // tapGroup always returns false, so the condition holds only once the line row is
            // found; every poll taps the group again in case a rebuild collapsed it.
            HciStandInRule.idleUntil(() -> find(board.tabHostView.getCurrentTabContent().getView(), R.id.text_line_status_name) != null
                    || tapGroup(board.tabHostView.getCurrentTabContent().getView()));
            line = find(board.tabHostView.getCurrentTabContent().getView(), R.id.text_line_status_name);
        }
        assertEquals("S 1", ((TextView) line).getText().toString());
        // A width above zero shows the row was laid out, not only created.
        assertTrue("the line has a size", line.getWidth() > 0);
        ((View) line.getParent().getParent()).performClick();
        // The second condition becomes true only once lineList's adapter differs from the screen's
        // initial adapter, that is, once the answer has replaced the initial list.
        HciStandInRule.idleUntil(() -> activity.getTopScreen() instanceof LineInfoScreen
                && ((LineInfoScreen) activity.getTopScreen()).lineList.adapter != ((LineInfoScreen) activity.getTopScreen()).adapter);

        LineInfoScreen screen = (LineInfoScreen) activity.getTopScreen();
        assertEquals("S 1", ((TextView) screen.getView().findViewById(R.id.text_line_status_name)).getText().toString());
        // the parsed line's product replaces the empty list, which shows its message (the mapping's
        // "LineInfo" container)
        assertNotSame(screen.adapter, screen.lineList.adapter);
        // The replacing adapter is a ViewListAdapter whose provider is the parsed ProductInfo, and
        // its name must be the tapped line's.
        assertEquals("S 1", ((ProductInfo) ((ViewListAdapter<?>) screen.lineList.adapter).provider).getName());
        HciStandInRule.idleUntil(() -> TalnolorAppStartTest.findShown(screen.lineList, MESSAGE) != null);
        assertTrue(TalnolorAppStartTest.findShown(screen.lineList, MESSAGE).getWidth() > 0);
        // with its head line
        View head = TalnolorAppStartTest.findShown(screen.lineList, HEAD);
        assertTrue("the message's head line shows", head != null && head.getWidth() > 0);
    }

    /**
     * Finds the first shown signet and climbs to its nearest ancestor with a click listener, then
     * clicks it; the trailing && false makes it always return false, so it can serve as a side
     * effect inside an idleUntil condition. It needs a shown signet: with none, group is null and
     * the loop throws.
     */
    static boolean tapGroup(View page) {
        View group = find(page, R.id.location_product_line_item_signet);
        while (!group.hasOnClickListeners()) {
            group = (View) group.getParent();
        }
        return group.performClick() && false;
    }

    /**
     * Depth-first search that returns the first view with this id that is also shown, visiting
     * children in order. && binds tighter than ||, so a null view is returned as it is and null
     * means not found.
     */
    static View find(View view, int id) {
        if (view == null || view.getId() == id && view.isShown()) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), id);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
