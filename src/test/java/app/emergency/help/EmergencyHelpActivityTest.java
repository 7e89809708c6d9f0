package app.emergency.help;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.location.Location;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.config.SettingsRule;
import app.location.tracking.PlatformLocationFix;

import data.emergencycontact.EmergencyContactRepository;

import de.talnolor.emergencycontact.storage.room.EmergencyContact;
import de.talnolor.emergencycontact.storage.room.EmergencyContactDatabase;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class EmergencyHelpActivityTest {

    @Rule public final SettingsRule settings = new SettingsRule();

    @Test
    public void aFreshLocationFixBecomesTheMessageToSend() throws Exception {
        // the platform geocoder path (no server); the shadow geocoder finds no address
        settings.set("LOCATION_REVERSE_LOOKUP_USE_HCI", "0");
        // a fresh contact database for this test, holding one contact
        EmergencyContactRepository.instance = null;
        EmergencyContactDatabase.instance = null;
        EmergencyContactRepository contacts = EmergencyContactRepository.getInstance(RuntimeEnvironment.getApplication());
        contacts.executor.execute(contacts.new InsertContactsTask(
                new EmergencyContact[] {new EmergencyContact("Mama", "0151 2345678", 0)}, null));
        EmergencyHelpActivity activity = Robolectric.buildActivity(EmergencyHelpActivity.class).setup().get();

        Location location = new Location("gps");
        location.setLatitude(50.5);
        location.setLongitude(7.25);
        location.setAccuracy(12f);
        location.setTime(System.currentTimeMillis());
        new LocationFreshnessListener(activity.viewModel).onLocation(new PlatformLocationFix(location));

        TextView message = activity.findViewById(de.talnolor.common.R.id.emergency_text_message);
        RecyclerView list = activity.findViewById(de.talnolor.common.R.id.emergency_contact_list);
        for (int i = 0; i < 200 && !(Boolean.TRUE.equals(activity.viewModel.locationSent.getValue()) && activity.contactAdapter.getItemCount() == 1); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        String text = message.getText().toString();
        // the message names the looked-up place (coordinates when no address is found) and the accuracy
        assertTrue(text, text.contains("50.5") && text.contains("7.25"));
        assertTrue(text, text.contains(" 12 "));
        assertEquals(Boolean.TRUE, activity.viewModel.locationSent.getValue());

        // the contact's SMS button opens the SMS composer with this message; nothing is sent
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        View sms = list.getChildAt(0).findViewById(de.talnolor.common.R.id.emergency_contact_button_sms);
        assertTrue(sms.isEnabled());
        sms.performClick();
        Intent composer = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, composer.getAction());
        assertEquals("smsto:0151 2345678", composer.getData().toString());
        assertEquals(text, composer.getStringExtra("sms_body"));
    }
}
