package app.stationtable;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import app.stationtable4.StationTableQuery;
import de.talnolor.main.TalnolorApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/**
 * Job #11: the "departure_qrcode" entry asks the QR scanner for a code; the scanned station board
 * link opens a departure board whose request carries the link.
 */
@RunWith(RobolectricTestRunner.class)
public class QrCodeStationTableTest {

    @Test
    public void aScannedLinkOpensItsDepartureBoard() {
        TalnolorApp activity = Robolectric.buildActivity(TalnolorApp.class).setup().get();
        activity.clearStackFor("departure_qrcode");

        ShadowActivity.IntentForResult scan = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals("de.talnolor.actions.QRCODE", scan.intent.getAction());

        String link = "https://example.invalid/stboard?id=8000105";
        shadowOf(activity).receiveResult(scan.intent, Activity.RESULT_OK,
                new Intent().putExtra("de.talnolor.extras.QR_CODE", link));
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(String.valueOf(activity.getTopScreen()), activity.getTopScreen() instanceof StationTableScreen);
        StationTableScreen board = (StationTableScreen) activity.getTopScreen();
        assertArrayEquals(new Object[] {"DEPARTURE"}, board.tabIndexMap.keySet().stream().map(BoardType::toString).toArray());
        StationTableQuery request = board.viewModel.inboundFilter.getValue();
        assertEquals(link, request.stboardUrl);
        assertEquals("QR-Code", request.startLocation.getName());
    }
}
