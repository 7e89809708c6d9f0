package ui.emergencycontact;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import app.emergency.edit.EmergencyContactEditFragment;

import data.emergencycontact.EmergencyContactRepository;

import de.talnolor.emergencycontact.storage.room.EmergencyContactDatabase;
import de.talnolor.main.TalnolorApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EmergencyContactFragmentTest {

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aNewContactIsSavedAndListed() throws Exception {
        // a fresh contact database for this test
        EmergencyContactRepository.instance = null;
        EmergencyContactDatabase.instance = null;
        TalnolorApp activity = Robolectric.buildActivity(TalnolorApp.class).setup().get();
        // what TalnolorBaseActivity.handleIntent does for ACTION_SHOW_STACK "emergency_contacts"
        activity.clearStackFor("emergency_contacts");
        idle();
        EmergencyContactFragment overview = (EmergencyContactFragment) activity.getTopScreen();
        assertEquals(0, overview.contactAdapter.getItemCount());

        overview.root.findViewById(de.talnolor.common.R.id.emergency_contact_fab_add).performClick();
        idle();
        EmergencyContactEditFragment edit = (EmergencyContactEditFragment) activity.getTopScreen();
        edit.nameInput.setText("Mama");
        edit.phoneInput.setText("0151 2345678");
        idle();
        assertTrue(edit.saveButton.isEnabled());
        edit.saveButton.performClick();

        // the contact is written to the Room database in the background and read back into the list
        for (int i = 0; i < 200 && overview.contactAdapter.getItemCount() == 0; i++) {
            idle();
            Thread.sleep(20);
        }
        assertTrue(activity.getTopScreen() == overview);
        assertEquals(1, overview.contactAdapter.getItemCount());
    }
}
