package app.widget3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;

import app.config.SettingsRule;
import app.connection.details2.ConnectionRequestFragment;
import app.connection.request.ConnectionRequestManager;
import app.connection.request.JourneyRequest;
import app.journey.request.JourneyRequestParams;
import app.map.ui.ConnectionMapScreen;
import app.privania.SearchSource;
import app.push.DateTime;
import app.search.t2.RequestParams;
import app.trainsearch.screen.TrainSearchRequestScreen;
import app.wellalin.options.StationTableRequestFragment;

import de.talnolor.data.Location;
import de.talnolor.main.TalnolorApp;
import de.talnolor.maps.screen.BasicMapScreen;

import java.util.Calendar;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** Links handed to the launcher open the planner or the station board with their values. */
@RunWith(RobolectricTestRunner.class)
public class DeepLinkTest {

    /**
     * Sets keys such as UNIVERSAL_LINKING_VERSION, TRAINSEARCH_UIC_FILTER and MAP_PLANNER for
     * single tests.
     */
    @Rule public final SettingsRule settings = new SettingsRule();

    /**
     * Builds a new activity on each call, so one test can open several links without an earlier
     * link's screens; a rejected link fails here with the URI as the message.
     */
    private static TalnolorApp open(String uri) {
        TalnolorApp app = Robolectric.buildActivity(TalnolorApp.class).setup().get();
        app.setIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(uri)));
        assertTrue(uri, app.handleIntent());
        // Screen changes caused by the link are posted to the main looper; idling runs them before
        // the caller inspects the top screen.
        ShadowLooper.idleMainLooper();
        return app;
    }

    @Test
    public void aQueryLinkOpensThePlannerWithItsStopsTimeAndProducts() {
        // Worked example: journeyProducts=5 is binary 101, which becomes 1 in the first and third
        // places of "10100000000000". timeSel=arrive clears departureFlag, ZADR=1 gives the target
        // type 2 while the start keeps type 1, and 5.3.24 reads as March 2024.
        TalnolorApp app = open("talnolor://query?S=Nordbahnhof&Z=Marktplatz&ZADR=1&date=5.3.24&time=14:30"
                + "&timeSel=arrive&journeyProducts=5");
        // The planner's request is held in the shared manager, so it is read there and not from a
        // screen.
        JourneyRequest request = ConnectionRequestManager.INSTANCE.getResult();
        assertEquals("Nordbahnhof", request.startLocation.getName());
        assertEquals(1, request.startLocation.getType());
        assertEquals("Marktplatz", request.target.getName());
        assertEquals(2, request.target.getType());
        assertEquals(2024, request.requestTime.getField(Calendar.YEAR));
        assertEquals(Calendar.MARCH, request.requestTime.getField(Calendar.MONTH));
        assertEquals(14, request.requestTime.getField(Calendar.HOUR_OF_DAY));
        assertFalse(request.departureFlag);
        assertEquals("10100000000000", request.getProductsField());
        assertTrue(app.getTopScreen() instanceof SearchSource);
    }

    @Test
    public void aStationBoardLinkOpensTheBoardForItsStation() {
        // boardType=arr is what leaves departureFlag false below.
        TalnolorApp app = open("talnolor://stboard?input=Nordbahnhof&boardType=arr");
        assertTrue(String.valueOf(app.getTopScreen()), app.getTopScreen() instanceof StationTableRequestFragment);
        RequestParams query = ((StationTableRequestFragment) app.getTopScreen()).requestModel.getResult();
        assertEquals("Nordbahnhof", query.startLocation.getName());
        assertFalse(query.departureFlag);

        // a second link's form is the stack's first screen again, so back leaves it as on any board
        app.setIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("talnolor://stboard?input=Hafen")));
        assertTrue(app.handleIntent());
        ShadowLooper.idleMainLooper();
        assertEquals("Hafen", ((StationTableRequestFragment) app.getTopScreen()).requestModel.getResult().startLocation.getName());
        // Only one screen remains in the departure stack after the second link, so the first
        // link's form was not kept below it.
        assertEquals(1, app.getScreenStack("departure").size());
    }

    @Test
    public void aGeoUriBecomesThePlannersTarget() {
        // Worked example: in geo:50.5,8.25 latitude comes first. Coordinates are held as
        // millionths of a degree, so 8.25 becomes X 8250000 and 50.5 becomes Y 50500000. The
        // target gets a generated "Place from link " name.
        TalnolorApp app = open("geo:50.5,8.25");
        JourneyRequest request = ConnectionRequestManager.INSTANCE.getResult();
        assertTrue(request.target.getName(), request.target.getName().startsWith("Place from link "));
        assertEquals(8250000, request.target.getX());
        assertEquals(50500000, request.target.getY());

        // a named place instead of the point, to be looked up
        open("geo:0,0?q=Hauptwache+Frankfurt");
        // The q text, with its plus decoded to a space, becomes the target name instead of the 0,0
        // point.
        assertEquals("Hauptwache Frankfurt", ConnectionRequestManager.INSTANCE.getResult().target.getName());
    }

    @Test
    public void aUniversalLinkNeedsTheConfiguredVersion() {
        // Accepted under the default linking version. products=3 is binary 11, so the first two
        // places of the products field are 1.
        open("https://www.talnolor.de/link?context=TP&ulVersion=1.2&S=Nordbahnhof&Z=Marktplatz&products=3");
        JourneyRequest request = ConnectionRequestManager.INSTANCE.getResult();
        assertEquals("Marktplatz", request.target.getName());
        assertEquals("11000000000000", request.getProductsField());

        // With version 2 required, a ulVersion=1 link is refused. The activity is built by hand
        // because open() would fail the assertion on a refused link.
        settings.set("UNIVERSAL_LINKING_VERSION", "2");
        TalnolorApp app = Robolectric.buildActivity(TalnolorApp.class).setup().get();
        app.setIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.talnolor.de/link?context=TP&ulVersion=1&Z=Hafen")));
        assertFalse(app.handleIntent());
        // The earlier Marktplatz target is still there, so the refused link did not touch the
        // shared request.
        assertEquals("Marktplatz", ConnectionRequestManager.INSTANCE.getResult().target.getName());
    }

    @Test
    public void aTrainSearchLinkOpensTheSearchWithItsTrainAndCountryFilter() {
        // The UIC filter value comes from this setting, while the link only sets countryFilter=1.
        settings.set("TRAINSEARCH_UIC_FILTER", "80");
        TalnolorApp app = open("talnolor://trainsearch?input=ICE%20573&station=8000105&countryFilter=1");
        assertTrue(String.valueOf(app.getTopScreen()), app.getTopScreen() instanceof TrainSearchRequestScreen);
        JourneyRequestParams request = ((TrainSearchRequestScreen) app.getTopScreen()).request;
        // %20 in the input is decoded to a space; the numeric station id becomes the start's name,
        // and a link without a date leaves dateUnset true.
        assertEquals("ICE 573", request.inputText);
        assertEquals("8000105", request.startLocation.getName());
        assertEquals("80", request.uicFilterValue);
        assertTrue(request.dateUnset);
    }

    @Test
    public void aMenuLinkOpensTheNamedStackAndNothingElse() {
        TalnolorApp app = open("talnolor://menu?site=departure");
        // The site parameter selects a screen stack by name.
        assertEquals("departure", app.currentStackName);

        app.setIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("talnolor://menu?site=nosuchstack")));
        // An unknown stack name makes handleIntent return false, which open() would treat as a
        // failure, so the intent is set by hand.
        assertFalse(app.handleIntent());
    }

    @Test
    public void aMapLinkOpensTheMobilityMapOrTheMapPlanner() {
        // no map planner: the point on the mobility map of the menu
        TalnolorApp app = open("talnolor://map?X=8250000&Y=50500000");
        // With MAP_PLANNER unset, the point opens on the menu's map, whose tag is "mobilitymap".
        assertEquals("mobilitymap", ((BasicMapScreen) app.getTopScreen()).mapTag);

        // With the map planner switched on, the same point plus a NAME opens ConnectionMapScreen.
        settings.set("MAP_PLANNER", "1");
        app = open("talnolor://map?X=8250000&Y=50500000&NAME=Hauptwache");
        assertTrue(String.valueOf(app.getTopScreen()), app.getTopScreen() instanceof ConnectionMapScreen);
    }

    @Test
    public void aUniversalMapLinkWithoutAPointOpensTheMapPlanner() {
        settings.set("MAP_PLANNER", "1");
        // context=Map with no X or Y still opens the planner map once MAP_PLANNER is set.
        TalnolorApp app = open("https://www.talnolor.de/link?context=Map&ulVersion=1");
        assertTrue(String.valueOf(app.getTopScreen()), app.getTopScreen() instanceof ConnectionMapScreen);
    }

    @Test
    public void aUniversalStationBoardLinkOpensTheBoardAfterItsWaitDialog() throws InterruptedException {
        // open() idles only once, which is too early for this board.
        TalnolorApp app = open("https://www.talnolor.de/link?context=SQ&ulVersion=1&input=Nordbahnhof");
        // the board is opened by a worker that waits for the main thread
        for (int i = 0; i < 100 && !(app.getTopScreen() instanceof StationTableRequestFragment); i++) {
            // Allows up to 100 rounds of 50 ms, about five seconds. Sleeping gives the worker time
            // to run, and idling then runs what it posted to the main thread.
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(String.valueOf(app.getTopScreen()), app.getTopScreen() instanceof StationTableRequestFragment);
        RequestParams query = ((StationTableRequestFragment) app.getTopScreen()).requestModel.getResult();
        assertEquals("Nordbahnhof", query.startLocation.getName());
    }
}
