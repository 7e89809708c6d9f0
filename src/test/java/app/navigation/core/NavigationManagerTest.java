/*
 * Runs the whole app under Robolectric to show that navigating a trip starts its navigation. The
 * test opens a trip's details and waits for the details screen's navigation listener. It takes
 * that listener's NavigationManager and attaches a listener that records every event. It then taps
 * the navigate button, accepts the dialog and checks the navigation screen, the events, the routed
 * connection and the first card. Every wait goes through HciStandInRule.idleUntil, which polls a
 * condition.
 */
package app.navigation.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.graphics.Rect;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import app.config.HciStandInRule;
import app.connection.details2.ConnectionDetailScreen;
import app.connection.details2.ConnectionDetailScreenTest;
import app.navigation.view.NavigationMapContent;
import app.navigation.view.NavigationMapScreen;

import de.talnolor.main.TalnolorApp;
import de.talnolor.main.TalnolorAppStartTest;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * The navigate action of a trip's details starts the navigation of that trip (after the
 * push agreement): the navigation screen shows its cards and the navigation runs along the trip.
 */
@RunWith(RobolectricTestRunner.class)
public class NavigationManagerTest {

    @Rule public final HciStandInRule server = new HciStandInRule();

    /**
     * Kept in fields so that endActivity can reach them after the test body, even when an
     * assertion has failed.
     */
    private ActivityController<TalnolorApp> controller;
    private NavigationManager manager;

    /**
     * The details screen listens on the app-wide local broadcasts and the navigation keeps its trip;
     * the navigation ends and the activity with it here, so no later test reaches them.
     */
    @After
    public void endActivity() {
        // manager is still null if the test failed before the details screen's listener appeared;
        // then only the activity is torn down.
        if (manager != null) {
            manager.stopNavigation(true);
        }
        // Lifecycle calls go in Android's order, pause, stop and destroy, so the screens release
        // their receivers as they would on a device.
        controller.pause().stop().destroy();
    }

    @Test
    public void theNavigateActionStartsTheNavigationOfTheTrip() throws Exception {
        controller = Robolectric.buildActivity(TalnolorApp.class).setup();
        TalnolorApp activity = controller.get();
        // the second trip, which leaves at least 19 minutes after the search: the first leaves in the
        // searched minute or later, and once its departure minute has come the navigation opens at
        // the ride's card (Marktplatz), not at the start's
        ConnectionDetailScreen details = ConnectionDetailScreenTest.openDetails(activity, 1);
        // The details screen creates its navigationListener only after it has loaded, so reading
        // navigationManager any earlier would throw a NullPointerException.
        HciStandInRule.idleUntil(() -> details.navigationListener != null);
        manager = details.navigationListener.navigationManager;
        // A copy-on-write list, so the idleUntil conditions can iterate it while the manager's
        // listener is still adding events, without a ConcurrentModificationException.
        List<NavigationEvent> events = new CopyOnWriteArrayList<>();
        manager.addListener(new NavigationListener() {
            @Override public void onProgress(int currentSection, int sectionCount) { }
            @Override public boolean onEvent(NavigationEvent event) { events.add(event); return true; }
        });

        View navigate = details.getView().findViewById(de.talnolor.common.R.id.button_start_navigation);
        // The button must be shown and laid out with a non-zero size, so the click below stands
        // for a tap a user could actually make.
        assertTrue(navigate.isShown() && navigate.getWidth() > 0 && navigate.getHeight() > 0);
        // a position fix at the trip's start, which the navigation's map centres on
        TalnolorAppStartTest.setPosition(activity, 50.051, 8.570);
        navigate.performClick();
        // The click opens the agreement dialog first; the navigation screen is pushed only after
        // its positive button is pressed.
        HciStandInRule.idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        HciStandInRule.idleUntil(() -> activity.getTopScreen() instanceof NavigationMapScreen);

        // The message prints whichever screen is on top instead, so a failure shows where the flow
        // stopped.
        assertTrue(String.valueOf(activity.getTopScreen()), activity.getTopScreen() instanceof NavigationMapScreen);
        // the trip is loaded, its first section entered and the navigation running
        HciStandInRule.idleUntil(() -> events.contains(NavigationEvent.NAVIGATION_STARTED));
        assertTrue(String.valueOf(events), events.contains(NavigationEvent.CONNECTION_UPDATED) && events.contains(NavigationEvent.NAVIGATION_STARTED));
        // The manager routes the very connection object that the details screen shows, not a copy
        // that was loaded again.
        assertSame(details.connection, manager.route);
        // its first card shows, from the trip's start
        NavigationMapContent content = (NavigationMapContent) ((NavigationMapScreen) activity.getTopScreen()).mapContent;
        // Both parts are needed: the card views exist only once the pager adapter holds cards and
        // the pager has inflated one.
        HciStandInRule.idleUntil(() -> content.pagerAdapter.getCount() > 0 && content.findViewById(de.talnolor.common.R.id.text_navigate_card_location) != null);
        TextView start = content.findViewById(de.talnolor.common.R.id.text_navigate_card_location);
        assertTrue(start.isShown() && start.getGlobalVisibleRect(new Rect()) && start.getHeight() > 0);
        // The first card names the trip's start, "Flughafen"; the time chosen in openDetails keeps
        // the navigation from opening at a later card.
        assertEquals("Flughafen", start.getText().toString());
    }
}
