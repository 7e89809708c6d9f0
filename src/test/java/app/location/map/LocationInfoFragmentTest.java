package app.location.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import app.config.SettingsRule;
import app.stationtable.BoardType;
import app.stationtable.StationTableScreen;
import app.talnolor.hcihelper.HciHelper;

import de.talnolor.common.R;
import de.talnolor.data.Location;
import de.talnolor.main.TalnolorApp;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Location info page (job 18): the station board's info tab for a station (as
 * HciHelper.createScreenForLocation builds it for LocationRouteHandler), shown on its own, and its
 * "as start" button, which puts the station into the trip request.
 */
@RunWith(RobolectricTestRunner.class)
public class LocationInfoFragmentTest {

    @Rule public final SettingsRule settings = new SettingsRule();

    @Test
    public void theInfoPageOfAStationSetsItAsStart() {
        // a build whose station board has the info tab
        settings.set("STATION_TABLE_TABS", "DEPARTURE:ARRIVAL:INFO");
        TalnolorApp activity = Robolectric.buildActivity(TalnolorApp.class).setup().get();
        Location station = new Location("Konstablerwache", 8686000, 50114800);
        station.setType(1);

        // the info tab of the station board, as the station board builds it for a picked station
        StationTableScreen board = HciHelper.createScreenForLocation(activity, null,
                new StationTableScreen.TabSelection(null, BoardType.INFO), station, null);
        LocationInfoFragment info = (LocationInfoFragment) board.tabDefinitions.get(board.tabIndexMap.get(BoardType.INFO)).fragment;
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, info).commitNow();
        shadowOf(Looper.getMainLooper()).idle();

        assertNotNull(info);
        assertEquals(station, info.viewModel.locationLive.getValue());
        View asStart = info.rootView.findViewById(R.id.button_location_as_start);
        asStart.performClick();
        assertEquals("Konstablerwache", app.connection.request.ConnectionRequestManager.currentRequest.startLocation.getName());
    }
}
