package de.talnolor.maps.screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import app.map.overlay.MapLayerManager;

import de.talnolor.main.TalnolorApp;
import de.talnolor.maps.view.DefaultMapContent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/**
 * Job #21: the mobility map opens from its menu tag with the map mode of its configuration
 * (res/raw/haf_map_config.json). The traffic-news map (#23) is the same screen under its own tag
 * and configuration entry, so it is opened here too.
 */
@RunWith(RobolectricTestRunner.class)
public class MobilityMapScreenTest {

    private static BasicMapScreen open(TalnolorApp app, String tag) {
        app.clearStackFor(tag);
        ShadowLooper.idleMainLooper();
        assertTrue(String.valueOf(app.getTopScreen()), app.getTopScreen() instanceof BasicMapScreen);
        return (BasicMapScreen) app.getTopScreen();
    }

    @Test
    public void theMapOpensWithTheModeOfItsConfiguration() {
        TalnolorApp app = Robolectric.buildActivity(TalnolorApp.class).setup().get();
        BasicMapScreen screen = open(app, "mobilitymap");

        assertEquals("mobilitymap", screen.mapTag);
        // the mode toggle's MAP selection applies the configured tile mode and its layer manager
        assertEquals("map", screen.mapSource.mapMode.getId());
        assertTrue(screen.mapSource.mapSettings instanceof MapLayerManager);
        assertEquals("map", screen.mapSource.mapSettings.getMapId());
        // the augmented reality view and the map: the toggle offers both
        DefaultMapContent content = (DefaultMapContent) screen.mapContent;
        assertEquals(2, content.modeToggle.buttons.size());
        assertEquals(View.VISIBLE, content.modeToggle.getVisibility());

        BasicMapScreen traffic = open(app, "trafficnews");
        assertEquals("trafficnews", traffic.mapTag);
        assertEquals("map", traffic.mapSource.mapMode.getId());
    }
}
