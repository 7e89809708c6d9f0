/*
 * Drives a started TalnolorApp through two universal TP links whose SID and ZID values are encoded
 * stop id strings. ConnectionRequestManager.currentRequest is reset before each link, so a target
 * left behind cannot satisfy the waits. Resolution finishes asynchronously, so
 * HciStandInRule.idleUntil polls first the shared request, then the planner's text fields, and
 * only then are values asserted.
 */
package app.widget3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;

import app.config.HciStandInRule;
import app.connection.request.ConnectionRequestManager;

import de.talnolor.common.R;
import de.talnolor.main.TalnolorApp;
import de.talnolor.main.TalnolorAppStartTest;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Link stop resolving: a universal trip link that names its stops by their ids (SID,
 * ZID) shows its wait dialog while the HCI stand-in resolves them (LocMatch by location id), then
 * opens the planner with them in its start and target fields; an id that the data doesn't hold
 * resolves to no stop.
 */
@RunWith(RobolectricTestRunner.class)
public class ResolveStopsTaskTest {

    /**
     * Serves the LocMatch answers that turn the location ids into named stops.
     */
    @Rule public final HciStandInRule server = new HciStandInRule();

    @Test
    public void aLinksStopIdsAreResolvedIntoThePlanner() throws Exception {
        // the form's request of this test alone (an earlier test may have left a target in it)
        ConnectionRequestManager.currentRequest = new app.connection.request.JourneyRequest(null, null, null);
        TalnolorApp activity = Robolectric.buildActivity(TalnolorApp.class).setup().get();
        // Start-up is finished before any link is handed to the activity.
        TalnolorAppStartTest.runStartUp(activity);
        // Uri.encode escapes the = and @ of each id string, so the whole string stays a single SID
        // or ZID value; L= carries the id that is looked up.
        activity.setIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.talnolor.de/link?context=TP&ulVersion=1"
                + "&SID=" + Uri.encode("A=1@O=Rathaus@L=8000004@") + "&ZID=" + Uri.encode("A=1@O=Hafen@L=8000006@"))));
        assertTrue(activity.handleIntent());
        // Waits for the resolved target and also for a top screen with a view, because the view's
        // fields are read next.
        HciStandInRule.idleUntil(() -> ConnectionRequestManager.INSTANCE.getResult().target != null
                && activity.getTopScreen() != null && activity.getTopScreen().getView() != null);

        assertEquals("Rathaus", ConnectionRequestManager.INSTANCE.getResult().startLocation.getName());
        assertEquals("Hafen", ConnectionRequestManager.INSTANCE.getResult().target.getName());
        // The form's fields may be filled after the request, so this second wait on the target
        // text comes before the fields are read.
        HciStandInRule.idleUntil(() -> "Hafen".contentEquals(((TextView) activity.getTopScreen().getView().findViewById(R.id.input_target)).getText()));
        assertEquals("Rathaus", ((TextView) activity.getTopScreen().getView().findViewById(R.id.input_start)).getText().toString());
        assertEquals("Hafen", ((TextView) activity.getTopScreen().getView().findViewById(R.id.input_target)).getText().toString());

        // a stop id that the data doesn't hold matches nothing: the planner gets no target
        ConnectionRequestManager.currentRequest = new app.connection.request.JourneyRequest(null, null, null);
        activity.setIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.talnolor.de/link?context=TP&ulVersion=1"
                + "&SID=" + Uri.encode("A=1@O=Rathaus@L=8000004@") + "&ZID=" + Uri.encode("A=1@O=Nirgendwo@L=8000099@"))));
        assertTrue(activity.handleIntent());
        // Waits on the start only, since the target is expected to stay null and can't end the
        // wait.
        HciStandInRule.idleUntil(() -> ConnectionRequestManager.INSTANCE.getResult().startLocation != null);
        assertEquals("Rathaus", ConnectionRequestManager.INSTANCE.getResult().startLocation.getName());
        assertNull(ConnectionRequestManager.INSTANCE.getResult().target);
    }
}
