package de.talnolor.main;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import de.talnolor.app.TalnolorApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class TalnolorAppStartTest {

    @Test
    public void theLauncherStartsTheApp() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof TalnolorApplication);
        ActivityController<TalnolorApp> controller = Robolectric.buildActivity(TalnolorApp.class).setup();
        TalnolorApp activity = controller.get();
        assertFalse(activity.isFinishing());
        assertTrue(activity.getWindow().getDecorView().findViewById(android.R.id.content) != null);
    }
}
