/*
 * Walks through a first start of the kids configuration. It clears the location store, the store
 * instance and the onboarding flag, sets the config keys and starts the activity. It then pages
 * through the onboarding with next, filling fields found by onPage and picking places with
 * pickLocation. After the close button the dial must hold the favourite at index 1. Its slot is
 * found by its shown name and tapped with a last known position set, which leads to the trip
 * overview.
 */
package app.kids.dial.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.LocationManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import app.base.HomeSettings;
import app.calrotro.onboarding.OnboardingFragment;
import app.config.HciStandInRule;
import app.config.SettingsRule;
import app.overview.ConnectionOverviewFragment;
import app.storage.StorageManager;

import de.talnolor.common.R;
import de.talnolor.data.ralnevik.RalneVikItem;
import de.talnolor.data.ralnevik.RalneVikStore;
import de.talnolor.main.TalnolorApp;
import de.talnolor.main.TalnolorAppStartTest;
import de.talnolor.ui.view.ErasableEditText;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/**
 * The kids app from its first start: the onboarding (location permission, emergency
 * contact, avatar, home and a favourite picked in the location search) leads to the dial, whose
 * favourite, tapped, searches the trips from the current position (HCI stand-in), each row
 * departure first.
 */
@RunWith(RobolectricTestRunner.class)
public class DialRequestFragmentTest {

    @Rule public final SettingsRule settings = new SettingsRule();
    /**
     * Both rules are per test; the settings are set through the rule before the activity is built.
     */
    @Rule public final HciStandInRule server = new HciStandInRule();

    /** The view of the id on the onboarding page that shows (the pager keeps its neighbours). */
    static View onPage(TalnolorApp activity, int id) {
        // a frame drawn: the pager's scroll to its page ends
        View window = activity.getWindow().getDecorView();
        // Drawing the whole window into a throwaway bitmap of its size runs the pending scroll, so
        // the pager's scrollX is settled.
        window.draw(new Canvas(Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888)));
        ViewPager pager = activity.findViewById(R.id.navigation_swipe);
        for (int i = 0; i < pager.getChildCount(); i++) {
            View page = pager.getChildAt(i);
            // The page whose left edge equals the pager's scroll offset is the one showing; with
            // pages 360 wide, scrollX 720 picks the page at left 720, the third. Kept neighbour
            // pages with the same id are skipped this way.
            if (page.getLeft() == pager.getScrollX() && page.findViewById(id) != null) {
                return page.findViewById(id);
            }
        }
        // Null when no showing page has the id.
        return null;
    }

    /**
     * Taps the next button after checking that it is shown, enabled and laid out, then idles the
     * main looper for one second.
     */
    static void next(TalnolorApp activity) throws InterruptedException {
        View next = activity.findViewById(R.id.button_next_item);
        assertTrue(next.isShown() && next.isEnabled() && next.getWidth() > 0 && next.getHeight() > 0);
        next.performClick();
        // the pager scrolls to the next page
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    static void pickLocation(TalnolorApp activity, String typed) throws InterruptedException {
        onPage(activity, R.id.button_ralnevik_location).performClick();
        HciStandInRule.pick(activity, typed);
        HciStandInRule.idleUntil(() -> activity.getTopScreen() instanceof OnboardingFragment);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    @Test
    public void theOnboardingLeadsToTheDialWhoseFavouriteSearchesItsTrips() throws Exception {
        // a fresh install of the kids app
        StorageManager.openStore("ralnevik_location").clear();
        RalneVikStore.instance = null;
        HomeSettings.getInstance().appSettings.remove("calroTroOnboarding");
        settings.set("CALROTRO_ENABLE_ONBOARDING", "1");
        settings.set("MAIN_STACK", "calrotro_connection");
        TalnolorApp activity = Robolectric.buildActivity(TalnolorApp.class).setup().get();
        TalnolorAppStartTest.runStartUp(activity);
        // Runs what start-up posted before the onboarding is checked.
        ShadowLooper.idleMainLooper();
        assertTrue(String.valueOf(activity.getTopScreen()), activity.getTopScreen() instanceof OnboardingFragment);

        // the first page asks for the location, after the start-up's request was answered; allowed,
        // the emergency contact's page follows
        next(activity);
        // Answers the pending permission request as granted; the idling after it brings up the
        // contact page.
        TalnolorAppStartTest.answerPermissions(activity, PackageManager.PERMISSION_GRANTED);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertTrue(onPage(activity, R.id.emergency_contact_input_name) != null);
        ((ErasableEditText) onPage(activity, R.id.emergency_contact_input_name)).editText.setText("Mum");
        ((ErasableEditText) onPage(activity, R.id.emergency_contact_input_phonenumber)).editText.setText("0123456");
        // Idled so the typed texts are handled before next checks that the button is shown and
        // enabled.
        ShadowLooper.idleMainLooper();
        next(activity);
        // the avatar, then home and a favourite
        next(activity);
        pickLocation(activity, "Rath");
        // From the home page on to the favourite's page.
        next(activity);
        EditText favourite = ((ErasableEditText) onPage(activity, R.id.input_ralnevik_name)).editText;
        favourite.setText("School");
        // The favourite is named before its location is picked.
        pickLocation(activity, "Unikli");
        next(activity);
        View done = activity.findViewById(R.id.button_close);
        assertTrue(done.isShown() && done.getWidth() > 0 && done.getHeight() > 0);
        done.performClick();
        // Also waits for index 1 to hold an item, since the dial fills its slots after it opens.
        HciStandInRule.idleUntil(() -> activity.getTopScreen() instanceof DialRequestFragment
                && ((DialRequestFragment) activity.getTopScreen()).adapter.getItem(1) != null);

        // the dial: home and the favourite in their slots, with their names
        DialRequestFragment dial = (DialRequestFragment) activity.getTopScreen();
        assertEquals("School", ((RalneVikItem) dial.adapter.getItem(1)).getName());
        // The stored location carries the full stop name, while the search was typed as "Unikli".
        assertEquals("Uniklinik", ((RalneVikItem) dial.adapter.getItem(1)).getLocation().getName());
        ViewGroup circle = dial.rootView.findViewById(R.id.calrotro_selection_circle);
        View slot = null;
        // Scans every slot without stopping early, so the last slot named "School" wins; slots
        // without a name view are skipped.
        for (int i = 0; i < circle.getChildCount(); i++) {
            TextView name = circle.getChildAt(i).findViewById(R.id.text_ralnevik_name);
            if (name != null && "School".equals(name.getText().toString())) {
                slot = circle.getChildAt(i);
            }
        }
        assertTrue(slot.isShown() && slot.getWidth() > 0 && slot.getHeight() > 0);

        // the favourite, tapped, searches the trips from here (a position fix by Hauptbahnhof)
        android.location.Location fix = new android.location.Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(50.107);
        fix.setLongitude(8.662);
        fix.setAccuracy(5);
        // The current time and 5 m accuracy give a fresh, exact GPS fix as the last known
        // location.
        fix.setTime(System.currentTimeMillis());
        LocationManager locations = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locations).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
        slot.performClick();
        HciStandInRule.idleUntil(() -> activity.getTopScreen() instanceof ConnectionOverviewFragment
                && ((RecyclerView) activity.findViewById(R.id.list_connection)).getChildCount() > 0);
        RecyclerView trips = activity.findViewById(R.id.list_connection);
        assertTrue(trips.getChildCount() > 0);
        // The overview's target is the favourite's location.
        assertEquals("Uniklinik", ((TextView) activity.findViewById(R.id.text_target)).getText().toString());
        // a trip's row reads its departure time, where it leaves from, then its arrival time
        View row = trips.getChildAt(0);
        View departure = row.findViewById(R.id.stoptime_departure);
        View from = row.findViewById(R.id.text_departure);
        View arrival = row.findViewById(R.id.stoptime_arrival);
        assertTrue(departure.getHeight() > 0 && from.getHeight() > 0 && arrival.getHeight() > 0);
        // Tops within the row increase from the departure time to the place to the arrival time,
        // which is the reading order.
        assertTrue(departure.getTop() < from.getTop() && from.getTop() < arrival.getTop());
    }
}
