package app.connection.details2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.graphics.Rect;
import android.view.View;
import android.widget.ListView;

import app.config.SettingsRule;
import app.connection.request.ConnectionRequestManager;
import app.connection.request.JourneyRequest;
import app.request.profile.ProfileJsonSerializer;
import app.request.profile.RequestProfile;
import app.request.profile.RequestProfileStore;
import app.screens.LocationSearchFragment;
import app.talnolor.hcihelper.HciHelper;
import app.talnolor.journey.HciClient;

import de.talnolor.common.R;
import de.talnolor.data.Location;
import de.talnolor.main.TalnolorApp;
import de.talnolor.main.TalnolorAppStartTest;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.FutureTask;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** The options of the planner's form, changed on their page, are kept for the search and sent with it. */
@RunWith(RobolectricTestRunner.class)
public class ConnectionOptionsPageTest {

    @Rule public final SettingsRule settings = new SettingsRule();

    /** Opens the options page by the form's options button. */
    static ConnectionOptionsPage openOptions(TalnolorApp activity) throws Exception {
        TalnolorAppStartTest.runStartUp(activity);
        activity.clearStackFor("connection");
        ShadowLooper.idleMainLooper();
        View button = activity.getTopScreen().getView().findViewById(R.id.button_options);
        assertTrue(button.isShown() && button.getWidth() > 0 && button.getHeight() > 0);
        button.performClick();
        ShadowLooper.idleMainLooper();
        return (ConnectionOptionsPage) activity.getTopScreen();
    }

    @Test
    public void optionsChangedOnThePageAreKeptAndSent() throws Exception {
        TalnolorApp activity = Robolectric.buildActivity(TalnolorApp.class).setup().get();
        ConnectionRequestManager.setRequest(new JourneyRequest(new Location("Flughafen"), new Location("Marktplatz"), null));
        ConnectionOptionsPage page = openOptions(activity);

        // changes: at most one, chosen in the dialog of the "Changes" button
        View changes = (View) TalnolorAppStartTest.findShown(page.getView(), activity.getString(R.string.haf_option_max_changes)).getParent().getParent();
        assertTrue(changes.isShown() && changes.getHeight() > 0);
        changes.performClick();
        ShadowLooper.idleMainLooper();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView choices = ((androidx.appcompat.app.AlertDialog) dialog).getListView();
        choices.performItemClick(choices.getChildAt(2), 2, choices.getItemIdAtPosition(2));
        ShadowLooper.idleMainLooper();
        assertTrue(TalnolorAppStartTest.findShown(changes, "1") != null);
        // a product taken off by a tap on its name
        View product = TalnolorAppStartTest.findShown(page.getView(), "Suburban train");
        product.requestRectangleOnScreen(new Rect(0, 0, product.getWidth(), product.getHeight()), true);
        TalnolorAppStartTest.tap(product);

        // back saves the options and returns to the form
        activity.onBackPressed();
        ShadowLooper.idleMainLooper();
        assertTrue(activity.getTopScreen() instanceof ConnectionRequestFragment);
        // the form's options line names them
        de.talnolor.ui.view.OptionDescriptionView options = activity.getTopScreen().getView().findViewById(R.id.options_description);
        assertEquals("Options: Without Suburban train, Changes: 1", options.descriptionView.getText().toString());
        JourneyRequest request = ConnectionRequestManager.INSTANCE.getResult();
        assertEquals(Integer.valueOf(1), request.getOptionValue("maxChangeCount"));
        // the trip search that the form sends carries it
        String sent = new HciClient(activity).parser.toJson(HciHelper.createChannelConfig(activity).buildTripSearch(request));
        assertTrue(sent, sent.contains("\"maxChg\":1"));
    }

    /** The via search of the options offers no current position, also when it takes more than stations. */
    @Test
    public void theViaSearchOffersNoCurrentPosition() throws Exception {
        settings.set("CONNECTION_OPTIONS_VIAS_TYPE", "ALL");
        TalnolorApp activity = Robolectric.buildActivity(TalnolorApp.class).setup().get();
        ConnectionOptionsPage page = openOptions(activity);

        View via = page.getView().findViewById(R.id.input_via);
        assertTrue(via.isShown() && via.getWidth() > 0 && via.getHeight() > 0);
        via.performClick();
        ShadowLooper.idleMainLooper();

        LocationSearchFragment search = (LocationSearchFragment) activity.getTopScreen();
        assertFalse(search.adapter.showCurrentPosition);
    }

    /** A removed profile that is restored at once, before the store has deleted it, stays stored. */
    @Test
    public void aProfileRestoredBeforeItsRemovalRanStaysStored() throws Exception {
        RequestProfileStore store = new RequestProfileStore(new ProfileJsonSerializer());
        RequestProfile profile = new RequestProfile(new JourneyRequest(new Location("Flughafen"), new Location("Marktplatz"), null));
        store.saveProfile(profile, false);
        // the storage thread is still busy while the profile is removed and restored
        CountDownLatch busy = new CountDownLatch(1), done = new CountDownLatch(1);
        store.executor.execute(() -> { busy.countDown(); try { done.await(); } catch (InterruptedException e) { } });
        busy.await();
        store.removeProfile(profile);
        store.undoRemoval();
        done.countDown();
        FutureTask<Boolean> stored = new FutureTask<>(() -> store.storage.contains(profile.id));
        store.executor.execute(stored);
        assertTrue(stored.get());
    }
}
