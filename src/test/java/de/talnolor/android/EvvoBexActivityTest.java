package de.talnolor.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import app.evvobex.EvvoBexScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class EvvoBexActivityTest {

    @Test
    public void theTariffSearchActionOpensTheSearchWithItsFilter() {
        Intent intent = new Intent("de.talnolor.android.ACTION_EVVOBEX")
                .putExtra("de.talnolor.android.EXTRA_TARIFF_FILTER", "trfCtx=ZONE_A&dateHide=1&zHide=1");
        EvvoBexActivity activity = Robolectric.buildActivity(EvvoBexActivity.class, intent).setup().get();
        // the start-up run hands the launch intent to handleIntent
        assertTrue(activity.handleIntent());
        ShadowLooper.idleMainLooper();

        assertTrue(activity.getTopScreen() instanceof EvvoBexScreen);
        EvvoBexScreen screen = (EvvoBexScreen) activity.getTopScreen();
        assertEquals("ZONE_A", screen.filter.context);
        assertEquals("ZONE_A", screen.request.title);
        assertTrue(screen.finishActivityOnBack);
        View view = screen.getView();
        assertEquals(View.GONE, view.findViewById(de.talnolor.common.R.id.date).getVisibility());
        assertEquals(View.GONE, view.findViewById(de.talnolor.common.R.id.input_target).getVisibility());
        assertEquals(View.VISIBLE, view.findViewById(de.talnolor.common.R.id.input_start).getVisibility());
    }
}
