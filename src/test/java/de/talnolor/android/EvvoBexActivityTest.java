/*
 * Starts EvvoBexActivity with an ACTION_EVVOBEX intent that carries a tariff filter string, then
 * waits for EvvoBexScreen. It checks that trfCtx became the request title and that dateHide=1 hid
 * the date row. TalnolorTariffProviderTest.search runs a search from "Haupt" to "Flug", and the
 * first four texts of the tariff list are compared. The first Back must return to the same form
 * instance, and the second must finish the activity.
 */
package de.talnolor.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import app.config.HciStandInRule;
import app.evvobex.EvvoBexScreen;
import app.tariff.TariffFragment;
import app.tariff.talnolor.TalnolorTariffProviderTest;

import de.talnolor.main.TalnolorAppStartTest;

import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Tariff search: another app's ACTION_EVVOBEX with a tariff filter opens the search
 * without its date row; the fares from Hauptbahnhof to Flughafen span two zones at the HCI
 * stand-in, and going back from the tariff and from the search ends the activity.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class EvvoBexActivityTest {

    @Rule public final HciStandInRule server = new HciStandInRule();

    @Test
    public void anotherAppsTariffSearchListsTheFaresAndEndsOnBack() throws Exception {
        Intent intent = new Intent("de.talnolor.android.ACTION_EVVOBEX")
                .putExtra("de.talnolor.android.EXTRA_TARIFF_FILTER", "trfCtx=ZONES&dateHide=1");
        EvvoBexActivity activity = Robolectric.buildActivity(EvvoBexActivity.class, intent).setup().get();
        TalnolorAppStartTest.runStartUp(activity);
        HciStandInRule.idleUntil(() -> activity.getTopScreen() instanceof EvvoBexScreen);
        EvvoBexScreen form = (EvvoBexScreen) activity.getTopScreen();
        assertEquals("ZONES", form.request.title);
        // GONE rather than INVISIBLE means the row takes no space in the form.
        assertEquals(View.GONE, form.getView().findViewById(de.talnolor.common.R.id.date).getVisibility());

        TariffFragment tariff = TalnolorTariffProviderTest.search(activity, "Haupt", "Flug");
        List<String> texts = TalnolorTariffProviderTest.shown(tariff);
        // Only the first four texts are compared: the fare's name, zones, passenger type and
        // price.
        assertEquals(List.of("Single ticket", "Zones 1-2", "Adult", "3.20 EUR"), texts.subList(0, 4));

        activity.onBackPressed();
        // Waits for the same form object, so going back returns to the form rather than to a
        // rebuilt one.
        HciStandInRule.idleUntil(() -> activity.getTopScreen() == form);
        activity.onBackPressed();
        // With the form on top, Back ends the activity.
        assertTrue(activity.isFinishing());
    }
}
