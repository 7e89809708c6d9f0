/*
 * Signs in through the drawer's login screen and out through its logout entry, watching
 * CloudManager's static login state. The local idleUntil pumps the main looper while waiting,
 * because the sign-in answer arrives asynchronously. assertShown checks that a view is displayed
 * with a real size.
 */
package app.ui.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import app.cloud.CloudManager;
import app.config.HciStandInRule;

import de.talnolor.common.R;
import de.talnolor.main.TalnolorApp;
import de.talnolor.main.TalnolorAppStartTest;

import java.util.function.BooleanSupplier;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Login: from the drawer the user types a name and a password and taps the button; the
 * sign-in stand-in beside the HCI stand-in (stubs/hci/CloudStandIn) answers with a token that the
 * app keeps; the drawer's logout ends the session.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class LoginScreenTest {

    @Rule public final HciStandInRule server = new HciStandInRule();

    /**
     * Up to 200 rounds of idle plus a 20 ms sleep, about 4 s, then one last idle. It never fails
     * by itself, so the assertion after each call reports a timeout.
     */
    private static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * isShown alone passes for a view with no size, so the width and height are checked too.
     */
    private static void assertShown(View view) {
        assertTrue(view.isShown() && view.getWidth() > 0 && view.getHeight() > 0);
    }

    @Test
    public void theUserSignsInFromTheFormAndOutFromTheDrawer() throws Exception {
        TalnolorApp activity = Robolectric.buildActivity(TalnolorApp.class).setup().get();
        TalnolorAppStartTest.runStartUp(activity);
        TalnolorAppStartTest.tapDrawerEntry(activity, activity.getString(de.talnolor.android.R.string.haf_nav_title_login));
        // The cast throws if the login entry opened some other screen.
        LoginScreen screen = (LoginScreen) activity.getTopScreen();
        View login = screen.getView().findViewById(R.id.button_login);
        assertShown(screen.usernameField);
        assertShown(screen.passwordField);
        assertShown(login);
        // The hint is read from the layout that wraps the field, not from the field itself.
        assertEquals("User name", screen.usernameLayout.getHint().toString());

        screen.usernameField.setText("anna");
        screen.passwordField.setText("secret");
        login.performClick();
        // Waits on the static login state rather than on any screen change.
        idleUntil(CloudManager::isLoggedIn);
        assertTrue(CloudManager.isLoggedIn());
        // The kept token is read from CloudManager.preferences under cloud.userToken and checked
        // only by its length of 36.
        assertEquals(36, CloudManager.preferences.getString("cloud.userToken").length());

        TalnolorAppStartTest.tapDrawerEntry(activity, activity.getString(de.talnolor.android.R.string.haf_nav_title_logout));
        // Logout is awaited the same way, since it also completes asynchronously.
        idleUntil(() -> !CloudManager.isLoggedIn());
        assertFalse(CloudManager.isLoggedIn());
    }
}
