/*
 * An end-to-end Robolectric test on a 360 by 640 dp screen. It starts the app's activity and its
 * start-up, opens the emergency contacts screen from the drawer, taps the add button, fills in a
 * name and a phone number, and saves. It then polls until the overview's list shows the new
 * contact. The main looper is idled after each user step so that work posted by that step runs
 * before the next check.
 */
package ui.emergencycontact;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.emergency.edit.EmergencyContactEditFragment;

import data.emergencycontact.EmergencyContactRepository;
import de.talnolor.emergencycontact.storage.room.EmergencyContactDatabase;
import de.talnolor.main.TalnolorApp;
import de.talnolor.main.TalnolorAppStartTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** From the drawer the user adds an emergency contact, which is saved and listed. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class EmergencyContactFragmentTest {

    /**
     * A view passes only if it and all its parents are visible and it has been laid out with a
     * non-zero width and height.
     */
    private static void assertShown(View view) {
        assertTrue(view.isShown() && view.getWidth() > 0 && view.getHeight() > 0);
    }

    @Test
    public void aNewContactIsSavedAndListed() throws Exception {
        // a fresh contact database for this test
        EmergencyContactRepository.instance = null;
        EmergencyContactDatabase.instance = null;
        TalnolorApp activity = Robolectric.buildActivity(TalnolorApp.class).setup().get();
        // This reuses the start and drawer helpers of TalnolorAppStartTest, so this test reaches
        // the drawer the same way that test does.
        TalnolorAppStartTest.runStartUp(activity);
        TalnolorAppStartTest.tapDrawerEntry(activity, activity.getString(de.talnolor.common.R.string.haf_title_emergency_contacts));
        // The drawer entry is expected to make the overview the activity's top screen.
        EmergencyContactFragment overview = (EmergencyContactFragment) activity.getTopScreen();
        RecyclerView list = overview.root.findViewById(de.talnolor.common.R.id.emergency_contact_list);
        // The list starts empty because both static instances were cleared above.
        assertEquals(0, list.getChildCount());

        View add = overview.root.findViewById(de.talnolor.common.R.id.emergency_contact_fab_add);
        assertShown(add);
        add.performClick();
        // Idling runs what the click posted, so the edit screen is on top before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        EmergencyContactEditFragment edit = (EmergencyContactEditFragment) activity.getTopScreen();
        assertShown(edit.nameInput);
        assertShown(edit.phoneInput);
        edit.nameInput.setText("Mama");
        edit.phoneInput.setText("0151 2345678");
        // Idling here lets any work posted by the text changes run before the save button's state
        // is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertShown(edit.saveButton);
        assertTrue(edit.saveButton.isEnabled());
        edit.saveButton.performClick();

        // the contact is written to the Room database in the background and read back into the list
        // of the overview's new view
        for (int i = 0; i < 200 && (list = overview.root.findViewById(de.talnolor.common.R.id.emergency_contact_list)).getChildCount() == 0; i++) {
            // The loop allows up to 200 rounds of 20 ms, about 4 seconds, before the assertions
            // run. The sleep gives the background write time to progress between idles.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // Saving is expected to close the edit screen and return to the very same overview object.
        assertSame(overview, activity.getTopScreen());
        // The first row must be the new contact, since the list was empty before.
        TextView name = list.getChildAt(0).findViewById(de.talnolor.common.R.id.emergency_contact_name);
        assertEquals("Mama", name.getText().toString());
        assertShown(name);
    }
}
