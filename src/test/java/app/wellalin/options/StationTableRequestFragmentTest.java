package app.wellalin.options;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import app.base.TalnolorBaseActivity;
import de.talnolor.main.TalnolorApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Job #9: the "departure" tab opens the departure board request screen with its station input. */
@RunWith(RobolectricTestRunner.class)
public class StationTableRequestFragmentTest {

    @Test
    public void departureTabShowsTheRequestScreen() {
        TalnolorBaseActivity activity = Robolectric.buildActivity(TalnolorApp.class).setup().get();
        activity.clearStackFor("departure");
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(String.valueOf(activity.getTopScreen()), activity.getTopScreen() instanceof StationTableRequestFragment);
        StationTableRequestFragment screen = (StationTableRequestFragment) activity.getTopScreen();
        assertNotNull(screen.getView());
        TextView station = screen.getView().findViewById(de.talnolor.common.R.id.input_station);
        assertNotNull(station);
        assertEquals(activity.getString(de.talnolor.common.R.string.haf_hint_station), String.valueOf(station.getHint()));
        assertNotNull(screen.getView().findViewById(de.talnolor.common.R.id.button_search));
    }
}
