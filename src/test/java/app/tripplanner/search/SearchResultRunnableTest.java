package app.tripplanner.search;

import static org.junit.Assert.assertEquals;

import app.connection.details2.ConnectionOverviewScreen;
import app.connection.details2.ConnectionRequestFragment;
import app.connection.request.ConnectionRequestManager;
import app.connection.request.ConnectionRequestServiceImpl;
import app.connection.request.JourneyRequest;
import app.talnolor.convert.PrivaNiaResult;
import app.talnolor.journey.HciClient;

import de.talnolor.data.Location;
import de.talnolor.main.TalnolorApp;

import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class SearchResultRunnableTest {

    static final String TRIP_SEARCH_RESPONSE = "{\"ver\":\"1.0\",\"err\":\"OK\",\"svcResL\":[{\"meth\":\"TripSearch\",\"err\":\"OK\",\"res\":{"
            + "\"common\":{\"locL\":[{\"name\":\"Nordbahnhof\",\"type\":\"S\",\"extId\":\"100\",\"crd\":{\"x\":7000000,\"y\":50000000,\"z\":0}},"
            + "{\"name\":\"Marktplatz\",\"type\":\"S\",\"extId\":\"200\",\"crd\":{\"x\":7010000,\"y\":50010000,\"z\":0}}],\"prodL\":[{\"name\":\"Bus 12\",\"cls\":32,\"icoX\":0}],"
            + "\"icoL\":[{\"res\":\"prod_bus\",\"bg\":{\"r\":200,\"g\":0,\"b\":0}}]},"
            + "\"outConL\":[" + connection("C-0", "093000", "094500") + "," + connection("C-1", "100000", "101500") + "]}}]}";

    static String connection(String id, String dep, String arr) {
        return "{\"cid\":\"" + id + "\",\"date\":\"20261214\",\"dur\":\"001500\",\"chg\":0,\"dep\":{\"locX\":0,\"dTimeS\":\"" + dep + "\"},"
                + "\"arr\":{\"locX\":1,\"aTimeS\":\"" + arr + "\"},\"secL\":[{\"type\":\"JNY\",\"dep\":{\"locX\":0,\"dTimeS\":\"" + dep + "\"},"
                + "\"arr\":{\"locX\":1,\"aTimeS\":\"" + arr + "\"},\"jny\":{\"prodX\":0,\"dirTxt\":\"Marktplatz\",\"durS\":\"001500\"}}]}";
    }

    /** #3: the search of the request form opens the overview, which lists the connections of the answer. */
    @Test
    public void aSearchFromTheFormListsItsConnections() throws Exception {
        TalnolorApp activity = Robolectric.setupActivity(TalnolorApp.class);
        JourneyRequest request = new JourneyRequest(new Location("Nordbahnhof"), new Location("Marktplatz"), null);
        ConnectionRequestManager.setRequest(request);
        activity.clearStackFor("connection");
        ShadowLooper.idleMainLooper();
        ConnectionRequestFragment form = (ConnectionRequestFragment) activity.getScreenStack("connection").peek();

        // the planner's search answer: the results go to the overview screen
        form.presenter.new RequestListener().onSearchResult(ConnectionRequestManager.INSTANCE.getResult(), true);
        ShadowLooper.idleMainLooper();
        ConnectionOverviewScreen overview = (ConnectionOverviewScreen) activity.getScreenStack("connection").peek();

        // the server's answer, parsed as the client parses it, reaches the overview's search
        PrivaNiaResult result = new PrivaNiaResult(request,
                new HciClient(activity).parseResult(TRIP_SEARCH_RESPONSE.getBytes(StandardCharsets.UTF_8)));
        ((ConnectionRequestServiceImpl) overview.searchController).new HistorySearchTask(false).onSuccess(result);
        ShadowLooper.idleMainLooper();

        assertEquals(2, overview.searchResult.getCount());
        assertEquals(2, overview.connectionList.getChildCount());
        org.junit.Assert.assertTrue("the overview lays out its rows", overview.connectionList.getChildAt(0).getHeight() > 0);
    }
}
