/*
 * Starts the app, taps the drawer's QR-code entry and checks that the intent started for a result
 * resolves to QrCodeScannerActivity. The scanner is built from that intent with a QR_CODE extra,
 * and its result is handed back to the app. The test then waits until a StationTableScreen shows
 * rows and checks the tab, the stop name and the first row's direction.
 */
package app.stationtable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import app.config.HciStandInRule;

import de.talnolor.common.R;
import de.talnolor.main.TalnolorApp;
import de.talnolor.main.TalnolorAppStartTest;
import de.talnolor.qrcode.QrCodeScannerActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/**
 * The drawer's QR-code entry asks the scanner for a code (the scanner's stand-in answers
 * the action and returns the test's scan); the scanned link opens the departure board of the stop
 * that it names, whose rows the HCI stand-in fills.
 */
@RunWith(RobolectricTestRunner.class)
public class QrCodeStationTableTest {

    @Rule public final HciStandInRule server = new HciStandInRule();

    @Test
    public void aScannedLinkOpensItsDepartureBoard() throws Exception {
        TalnolorApp activity = Robolectric.buildActivity(TalnolorApp.class).setup().get();
        TalnolorAppStartTest.runStartUp(activity);
        TalnolorAppStartTest.tapDrawerEntry(activity, activity.getString(R.string.haf_nav_title_departure_qrcode));

        ShadowActivity.IntentForResult scan = shadowOf(activity).getNextStartedActivityForResult();
        // Resolves the intent through the package manager rather than reading its component, so an
        // intent that names only an action passes as long as the scanner answers it.
        assertEquals(QrCodeScannerActivity.class.getName(), activity.getPackageManager().resolveActivity(scan.intent, 0).activityInfo.name);
        // Copies the intent so the extra is not added to the one the shadow recorded.
        Activity scanner = Robolectric.buildActivity(QrCodeScannerActivity.class,
                new Intent(scan.intent).putExtra("de.talnolor.extras.QR_CODE", "https://example.org/stboard?id=8000005")).setup().get();
        // Delivers the scanner's result code and intent to the app as if the scanner had finished.
        shadowOf(activity).receiveResult(scan.intent, shadowOf(scanner).getResultCode(), shadowOf(scanner).getResultIntent());
        HciStandInRule.idleUntil(() -> activity.getTopScreen() instanceof StationTableScreen
                && StationTableScreenTest.rows((StationTableScreen) activity.getTopScreen()).size() > 0);

        StationTableScreen board = (StationTableScreen) activity.getTopScreen();
        assertEquals("DEPARTURE", board.tabHostView.getCurrentTabTag());
        assertEquals("Flughafen", ((TextView) board.getView().findViewById(R.id.text_location_name)).getText().toString());
        // from Flughafen, S 1 runs to Nordbahnhof and RE 5 to Hauptbahnhof
        String direction = StationTableScreenTest.text(StationTableScreenTest.rows(board).get(0), R.id.text_direction);
        // The board opens at the current time, so which trip comes first depends on when the test
        // runs; either direction is accepted.
        assertTrue(direction, direction.equals("\u2192 Nordbahnhof") || direction.equals("\u2192 Hauptbahnhof"));
    }
}
