/*
 * Follows emergency help from the menu to the SMS composer through the full app under Robolectric.
 * The test clears the repository and database singletons, saves one contact, grants location
 * permissions and starts the app. The emergency item's click only records a started intent, which
 * is then used to build EmergencyHelpActivity. A sticky battery broadcast and a simulated GPS fix
 * supply the parts of the message, and the activity looks the fix up at HciStandInRule's server
 * for a place name. Once the view model reports the location sent and the list shows its one
 * contact, the message text and the SMS intent are checked against each other.
 */
package app.emergency.help;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.config.HciStandInRule;
import data.emergencycontact.EmergencyContactRepository;
import de.talnolor.emergencycontact.storage.room.EmergencyContact;
import de.talnolor.emergencycontact.storage.room.EmergencyContactDatabase;
import de.talnolor.main.TalnolorApp;
import de.talnolor.main.TalnolorAppStartTest;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Emergency help: the screens' emergency item opens the help; the position that the
 * system reports is looked up at the HCI stand-in (a place named after the nearest stop) and
 * becomes the message, and a contact's SMS button opens the SMS composer with it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class EmergencyHelpActivityTest {

    /**
     * Answers the place lookup for the fix and the app's start-up calls.
     */
    @Rule public final HciStandInRule server = new HciStandInRule();

    /**
     * A view shown with a nonzero size, so a click on it hits something laid out.
     */
    private static void assertShown(View view) {
        assertTrue(view.isShown() && view.getWidth() > 0 && view.getHeight() > 0);
    }

    @Test
    public void theMenusHelpSendsThePositionToAContact() throws Exception {
        // a fresh contact database for this test, holding the contact that the user saved
        EmergencyContactRepository.instance = null;
        // Clearing both static fields makes getInstance below build them again in this test's app,
        // rather than reusing any instances already held there.
        EmergencyContactDatabase.instance = null;
        TalnolorApp app = Robolectric.buildActivity(TalnolorApp.class).setup().get();
        EmergencyContactRepository contacts = EmergencyContactRepository.getInstance(app);
        // The insert runs on the repository's executor; the later wait for one list row also
        // covers its completion.
        contacts.executor.execute(contacts.new InsertContactsTask(
                new EmergencyContact[] {new EmergencyContact("Mama", "0151 2345678", 0)}, null));
        // Granted before start-up and before the help activity is built, so the activity can
        // request the fix.
        shadowOf(app.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        TalnolorAppStartTest.runStartUp(app);
        HciStandInRule.idleUntil(() -> app.findViewById(de.talnolor.common.R.id.emergency_menu_item) != null);

        View item = app.findViewById(de.talnolor.common.R.id.emergency_menu_item);
        assertShown(item);
        item.performClick();
        // Under Robolectric the click only records the intent; the help activity is built from it
        // below.
        Intent open = shadowOf(app).getNextStartedActivity();
        // the system's battery state, 45 %
        app.getApplication().sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 45).putExtra("scale", 100));
        EmergencyHelpActivity activity = Robolectric.buildActivity(EmergencyHelpActivity.class, open).setup().get();

        // the system's fix, 12 m accurate, near Marktplatz
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(50.1112);
        fix.setLongitude(8.6818);
        fix.setAccuracy(12f);
        fix.setTime(System.currentTimeMillis());
        fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        // Sent after setup, once the activity exists to receive it.
        shadowOf((LocationManager) activity.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);

        TextView message = activity.findViewById(de.talnolor.common.R.id.emergency_text_message);
        RecyclerView list = activity.findViewById(de.talnolor.common.R.id.emergency_contact_list);
        // Waits for both, since the place lookup and the contact list each finish on their own.
        HciStandInRule.idleUntil(() -> Boolean.TRUE.equals(activity.viewModel.locationSent.getValue()) && list.getChildCount() == 1);
        String text = message.getText().toString();
        assertShown(message);
        // The 12 m accuracy of the fix appears in the text, and "Near Marktplatz" comes from the
        // lookup.
        assertEquals("I need help! My position: Near Marktplatz, accurate to about 12 m. My phone's battery is at 45%.", text);

        View sms = list.getChildAt(0).findViewById(de.talnolor.common.R.id.emergency_contact_button_sms);
        assertShown(sms);
        sms.performClick();
        Intent composer = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, composer.getAction());
        // The number goes into the smsto URI as stored, space included.
        assertEquals("smsto:0151 2345678", composer.getData().toString());
        // The SMS body is exactly the message shown on screen.
        assertEquals(text, composer.getStringExtra("sms_body"));
    }
}
