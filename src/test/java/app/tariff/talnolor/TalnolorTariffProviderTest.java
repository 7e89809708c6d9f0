package app.tariff.talnolor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.config.HciStandInRule;
import app.evvobex.EvvoBexScreen;
import app.tariff.TariffFragment;

import de.talnolor.common.R;
import de.talnolor.main.TalnolorApp;
import de.talnolor.main.TalnolorAppStartTest;

import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Tariff / fare info (job 42): the drawer's tariff search from Hauptbahnhof to Marktplatz lists the
 * fares that the HCI stand-in computes for one zone (stubs/hci/data.json), and the tariff screen's
 * back shows the search again.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class TalnolorTariffProviderTest {

    @Rule public final HciStandInRule server = new HciStandInRule();

    /** Picks start and target on the search form on top, taps search and waits for the tariff screen. */
    public static TariffFragment search(TalnolorApp activity, String start, String target) throws Exception {
        View form = activity.getTopScreen().getView();
        for (int id : new int[] {R.id.input_start, R.id.input_target, R.id.button_search}) {
            View input = form.findViewById(id);
            assertTrue(input.isShown() && input.getWidth() > 0 && input.getHeight() > 0);
        }
        form.findViewById(R.id.input_start).performClick();
        HciStandInRule.pick(activity, start);
        form.findViewById(R.id.input_target).performClick();
        HciStandInRule.pick(activity, target);
        form.findViewById(R.id.button_search).performClick();
        HciStandInRule.idleUntil(() -> activity.getTopScreen() instanceof TariffFragment
                && ((RecyclerView) activity.getTopScreen().getView().findViewById(R.id.list_tariff_view)).getChildCount() > 0);
        return (TariffFragment) activity.getTopScreen();
    }

    /** The texts that the tariff list shows, row by row. */
    public static List<String> shown(TariffFragment tariff) {
        RecyclerView list = tariff.getView().findViewById(R.id.list_tariff_view);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            collect(list.getChildAt(i), texts);
        }
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (view instanceof TextView && view.isShown() && view.getWidth() > 0 && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    @Test
    public void theFaresOfASearchAreListedAndBackShowsTheSearch() throws Exception {
        TalnolorApp activity = Robolectric.buildActivity(TalnolorApp.class).setup().get();
        TalnolorAppStartTest.runStartUp(activity);
        TalnolorAppStartTest.tapDrawerEntry(activity, activity.getString(de.talnolor.android.R.string.haf_nav_title_evvobex));
        EvvoBexScreen form = (EvvoBexScreen) activity.getTopScreen();

        TariffFragment tariff = search(activity, "Haupt", "Markt");
        List<String> texts = shown(tariff);
        assertEquals(List.of("Single ticket", "Zone 1", "Adult", "2.00 EUR", "Child", "1.00 EUR"), texts.subList(0, 6));
        assertTrue(texts.toString(), texts.contains("Day ticket") && texts.contains("5.50 EUR"));

        activity.onBackPressed();
        HciStandInRule.idleUntil(() -> activity.getTopScreen() == form);
        assertSame(form, activity.getTopScreen());
        assertEquals("Marktplatz", form.targetInput.getText().toString());
    }
}
