package app.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.appwidget.AppWidgetManager;
import android.content.Intent;

import de.talnolor.main.TalnolorApp;
import de.talnolor.ui.view.QuickInputPanel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** Job #60: adding a widget opens its settings screen with the history tabs to pick its request from. */
@RunWith(RobolectricTestRunner.class)
public class WidgetSettingsScreenTest {

    @Test
    public void configuringAWidgetShowsTheRequestTabs() {
        TalnolorApp app = Robolectric.buildActivity(TalnolorApp.class).setup().get();
        app.setIntent(new Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE).putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 5));
        assertTrue(app.handleIntent());
        ShadowLooper.idleMainLooper();

        assertTrue(app.getTopScreen() instanceof WidgetSettingsScreen);
        QuickInputPanel panel = app.getTopScreen().getView().findViewById(de.talnolor.common.R.id.tabhost_history);
        // offline widgets: the saved relations of the station boards and of the planner
        assertEquals(2, panel.getTabWidget().getTabCount());
    }
}
