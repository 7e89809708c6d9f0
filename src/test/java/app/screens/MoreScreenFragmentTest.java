package app.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import de.talnolor.android.R;
import de.talnolor.main.TalnolorApp;
import de.talnolor.ui.view.ComplexSettingsButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class MoreScreenFragmentTest {

    @Test
    public void theConfiguredItemsAreShownAndOpenTheirScreens() {
        ActivityController<TalnolorApp> controller = Robolectric.buildActivity(TalnolorApp.class).setup();
        TalnolorApp activity = controller.get();
        // what the menu's ACTION_SHOW_STACK intent runs for the tag
        controller.get().clearStackFor("more");
        ShadowLooper.idleMainLooper();
        assertTrue(activity.getTopScreen() instanceof MoreScreenFragment);

        // haf_config_more_screen.json: one untitled group with settings, privacy, imprint and tutorial
        ViewGroup groups = activity.getTopScreen().getView().findViewById(R.id.container_more_screen);
        assertEquals(1, groups.getChildCount());
        ViewGroup group = (ViewGroup) groups.getChildAt(0);
        List<ComplexSettingsButton> buttons = new ArrayList<>();
        for (int i = 0; i < group.getChildCount(); i++) {
            if (group.getChildAt(i) instanceof ComplexSettingsButton) {
                buttons.add((ComplexSettingsButton) group.getChildAt(i));
            }
        }
        assertEquals(4, buttons.size());
        ComplexSettingsButton settings = buttons.get(0);
        ComplexSettingsButton privacy = buttons.get(1);
        assertEquals(activity.getString(de.talnolor.common.R.string.haf_nav_title_settings), settings.titleView.getText().toString());
        assertEquals(activity.getString(de.talnolor.common.R.string.haf_nav_title_privacy), privacy.titleView.getText().toString());

        settings.performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(activity.getTopScreen() instanceof SettingsFragment);
    }
}
