package app.screens;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;

import app.config.SettingsRule;

import de.talnolor.data.Location;
import de.talnolor.hci.model.HCIClientId;
import de.talnolor.main.TalnolorApp;
import de.talnolor.net.hci.HciRecorder;

import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLocationManager;

/**
 * Current position / nearby stops (job 17): the nearby screen takes the device's position and
 * lists the stops the server finds around it (a LocGeoPos request, answered from the HCI
 * recorder's playback file named after the request's method).
 */
@RunWith(RobolectricTestRunner.class)
public class NearbyLocationsScreenTest {

    @Rule public final SettingsRule settings = new SettingsRule();

    @After
    public void stopPlayback() {
        HciRecorder.sessions.pop();
        HciRecorder.mode = HciRecorder.RecorderMode.OFF;
    }

    @Test
    public void theStopsAroundThePositionAreListed() throws Exception {
        TalnolorApp activity = Robolectric.buildActivity(TalnolorApp.class).setup().get();
        settings.set("HCI_AUTH_AID", "test");
        settings.set("HCI_CLIENT_ID", HCIClientId.values()[0].toString());
        String result = "{\"result\":{\"svcResL\":[{\"meth\":\"LocGeoPos\",\"err\":\"OK\",\"res\":{\"locL\":["
                + "{\"lid\":\"A=1@O=Konstablerwache@L=3000001@\",\"type\":\"S\",\"name\":\"Konstablerwache\",\"extId\":\"3000001\",\"state\":\"F\",\"crd\":{\"x\":8686000,\"y\":50114800,\"z\":0}},"
                + "{\"lid\":\"A=1@O=Hauptwache@L=3000002@\",\"type\":\"S\",\"name\":\"Hauptwache\",\"extId\":\"3000002\",\"state\":\"F\",\"crd\":{\"x\":8679000,\"y\":50113900,\"z\":0}}]}}]}}";
        try (FileOutputStream out = activity.openFileOutput("nearby_LocGeoPos.json", Context.MODE_PRIVATE)) {
            out.write(result.getBytes(StandardCharsets.UTF_8));
        }
        HciRecorder.sessions.push(new HciRecorder.RecordingSession("nearby_%R", false));
        HciRecorder.mode = HciRecorder.RecorderMode.PLAYBACK;

        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        ShadowLocationManager locationManager = shadowOf((LocationManager) activity.getSystemService(Context.LOCATION_SERVICE));
        locationManager.setLocationEnabled(true);
        android.location.Location fix = new android.location.Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(50.1144);
        fix.setLongitude(8.6830);
        fix.setAccuracy(10f);
        fix.setTime(System.currentTimeMillis());
        fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        locationManager.simulateLocation(fix);

        Location position = new Location();
        position.setType(98);
        NearbyLocationsScreen screen = new NearbyLocationsScreen(activity, null, position, null);
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, screen).commitNow();

        for (int i = 0; i < 200 && screen.adapter.getItemCount() == 0; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals(2, screen.adapter.getItemCount());
        assertEquals("Konstablerwache", screen.adapter.filteredLocations.get(0).getName());
        assertEquals(50114400, screen.location.getY());
    }
}
