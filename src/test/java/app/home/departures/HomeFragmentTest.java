package app.home.departures;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import app.config.HciStandInRule;
import app.stationtable.StationTableScreen;
import app.stationtable.StationTableScreenTest;

import de.talnolor.common.R;
import de.talnolor.home.view.HomeModuleMapView;
import de.talnolor.home.view.HomeModuleNearbyDeparturesView;
import de.talnolor.home.view.HomeModuleOneFieldSearchView;
import de.talnolor.home.view.HomeModulePlannedConnectionsView;
import de.talnolor.main.TalnolorApp;
import de.talnolor.main.TalnolorAppStartTest;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/**
 * The home entry shows the base config's modules; a stop typed into the one-field search
 * is looked up by the HCI stand-in (ONE_FIELD_SEARCH) and its departures open; an empty search
 * finds nothing.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class HomeFragmentTest {

    @Rule public final HciStandInRule hci = new HciStandInRule();

    @Test
    public void theHomeScreensSearchOpensTheTypedStopsBoard() throws Exception {
        TalnolorApp app = Robolectric.buildActivity(TalnolorApp.class).setup().get();
        // a position fix by Hauptbahnhof, whose departures the nearby module shows
        TalnolorAppStartTest.setPosition(app, 50.107, 8.662);
        TalnolorAppStartTest.runStartUp(app);
        TalnolorAppStartTest.tapDrawerEntry(app, app.getString(R.string.haf_nav_title_home));
        HomeFragment home = (HomeFragment) app.getTopScreen();
        // the nearby departures: one row a line and direction, each with its times
        List<String> lines = new ArrayList<>();
        HciStandInRule.idleUntil(() -> {
            lines.clear();
            ListView list = home.getView().findViewById(R.id.list_location_products);
            // The null checks let the poll run while the list or its adapter is not there yet.
            for (int i = 0; list != null && list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
                View row = list.getAdapter().getView(i, null, list);
                // Each entry is the line, the direction and whether the time text holds a clock
                // time such as 12:34; a row without one adds "false".
                lines.add(((TextView) row.findViewById(R.id.text_line_name)).getText() + " " + ((TextView) row.findViewById(R.id.text_direction)).getText()
                        + " " + ((TextView) row.findViewById(R.id.text_time)).getText().toString().matches(".*\\d\\d:\\d\\d.*"));
            }
            // At least two rows are needed; more are allowed.
            return lines.size() >= 2;
        });
        assertTrue(lines.toString(), lines.size() >= 2 && !lines.toString().contains("false"));
        // A set of the same size as the list means no line and direction pair appears twice.
        assertEquals(lines.toString(), lines.size(), new HashSet<>(lines).size());
        // a row's line, arrow and direction side by side (the arrow once), its times below them
        ListView list = home.getView().findViewById(R.id.list_location_products);
        // Waits for a first child with a width, since adapter rows can exist before they are laid
        // out.
        HciStandInRule.idleUntil(() -> list.getChildCount() > 0 && list.getChildAt(0).getWidth() > 0);
        View signet = list.getChildAt(0).findViewById(R.id.text_line_name);
        TextView direction = list.getChildAt(0).findViewById(R.id.text_direction);
        int[] signetAt = new int[2], directionAt = new int[2], timeAt = new int[2];
        signet.getLocationInWindow(signetAt);
        direction.getLocationInWindow(directionAt);
        list.getChildAt(0).findViewById(R.id.text_time).getLocationInWindow(timeAt);
        // The direction starts right of the signet's right edge, and its top lies above the
        // signet's bottom, so both share a line; a signet at x 10 with width 40 needs the
        // direction to start beyond 50.
        assertTrue(directionAt[0] > signetAt[0] + signet.getWidth() && directionAt[1] < signetAt[1] + signet.getHeight());
        // The time's top is at or below the signet's bottom, so the times sit under the line.
        assertTrue(timeAt[1] >= signetAt[1] + signet.getHeight());
        assertFalse(direction.getText().toString(), direction.getText().toString().contains("\u2192"));
        // the card shows its stop's name and the second row whole, its times inside the card's frame
        View card = home.getView().findViewById(R.id.home_module_nearby_departures_content);
        // The stop's name is looked up in the list's parent, next to the list.
        View name = ((View) list.getParent()).findViewById(R.id.text_location_name);
        assertTrue(list.getChildCount() >= 2 && inside(name, card) && inside(list.getChildAt(1).findViewById(R.id.text_time), card));
        // Exactly four modules, each checked by type at its index.
        assertEquals(4, home.moduleAdapter.modules.size());
        assertTrue(home.moduleAdapter.modules.get(0) instanceof HomeModuleOneFieldSearchView);
        assertTrue(home.moduleAdapter.modules.get(1) instanceof HomeModuleMapView);
        assertTrue(home.moduleAdapter.modules.get(2) instanceof HomeModuleNearbyDeparturesView);
        assertTrue(home.moduleAdapter.modules.get(3) instanceof HomeModulePlannedConnectionsView);
        // each module's caption reads as words, not as its config key
        int[] captions = {R.string.haf_home_module_title_one_field_search, R.string.haf_home_module_title_map,
                R.string.haf_home_module_title_nearby_departures, R.string.haf_home_module_title_planned_connections};
        // Each caption is compared with its string resource, so a raw config key in its place
        // fails.
        for (int i = 0; i < captions.length; i++) {
            TextView caption = home.moduleAdapter.modules.get(i).findViewById(R.id.home_module_caption_text);
            assertEquals(app.getString(captions[i]), caption.getText().toString());
        }

        // The search field is the editText inside the module's ErasableEditText.
        EditText search = ((HomeModuleOneFieldSearchView) home.moduleAdapter.modules.get(0)).searchInput.editText;
        assertTrue(search.isShown() && search.getHeight() > 0);
        // no text matches no stop: the search says so and home stays
        ShadowToast.reset();
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        HciStandInRule.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Nothing found.", ShadowToast.getTextOfLatestToast());
        assertSame(home, app.getTopScreen());
        search.setText("Marktpl");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // Waits for both the board screen and its first rows, since the rows load after the board
        // opens.
        HciStandInRule.idleUntil(() -> app.getTopScreen() instanceof StationTableScreen
                && !StationTableScreenTest.rows((StationTableScreen) app.getTopScreen()).isEmpty());
        // the S 1 stops at Marktplatz
        View row = StationTableScreenTest.rows((StationTableScreen) app.getTopScreen()).get(0);
        assertEquals("S 1", ((TextView) row.findViewById(R.id.text_line_name)).getText().toString());
    }

    private static boolean inside(View view, View card) {
        int[] at = new int[2], cardAt = new int[2];
        view.getLocationInWindow(at);
        card.getLocationInWindow(cardAt);
        // True only when the view has a height and both its top and bottom lie within the card's;
        // a card at y 100 with height 300 takes a view from 120 to 390.
        return view.getHeight() > 0 && at[1] >= cardAt[1] && at[1] + view.getHeight() <= cardAt[1] + card.getHeight();
    }
}
