package app.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import app.map.layer.MapPackage;
import app.map.overlay2.NetworkMapManager;
import app.map.ui.NetworkMapFragment;
import app.storage.StorageManager;

import de.talnolor.main.TalnolorApp;

import java.io.File;
import java.io.FileOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import app.config.SettingsRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;

/** A map archive queued on the network maps screen is downloaded by the service and installed. */
@RunWith(RobolectricTestRunner.class)
public class NetworkMapDownloadServiceTest {

    @Rule public final SettingsRule settings = new SettingsRule();

    private final Context context = RuntimeEnvironment.getApplication();
    private final ServiceController<NetworkMapDownloadService> controller = Robolectric.buildService(
            NetworkMapDownloadService.class, new Intent(context, NetworkMapDownloadService.class));
    private NetworkMapDownloadService service;
    private MapPackage map;

    /** The index's one plan, tapped on the network maps screen: its download runs. */
    private void downloadMapArchive() throws Exception {
        // the stores of this test's app: an earlier test's index loader may still write to its own
        StorageManager.appContext = context;
        NetworkMapManager.iInstance = null;
        // the index of this test's store alone, no network-map server's
        settings.set("NETWORKMAP_SERVER_URL", "");
        File zip = new File(context.getCacheDir(), "net1.zip");
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            out.putNextEntry(new ZipEntry("7/73/55.png"));
            out.write(new byte[] {1, 2, 3});
        }
        StorageManager.openStore("NETWORKMAPLIST").put("JSON_DATA", "{\"groups\":[{\"id\":\"net\"}],\"plans\":[{\"id\":\"p1\","
                + "\"group\":\"net\",\"zipUri\":\"" + zip.toURI() + "\",\"zipSize\":" + zip.length() + "}]}");
        new NetworkMapManager.NetworkMapLoader(context, null, false).run();
        ShadowLooper.idleMainLooper();

        TalnolorApp app = Robolectric.buildActivity(TalnolorApp.class).setup().get();
        app.clearStackFor("networkmaps");
        ShadowLooper.idleMainLooper();
        NetworkMapFragment fragment = (NetworkMapFragment) app.getTopScreen();
        // the service as the fragment binds it in onStart
        service = controller.create().get();
        fragment.onServiceConnected(new ComponentName(context, NetworkMapDownloadService.class), service.onBind(controller.getIntent()));

        map = NetworkMapManager.getNetworkMaps(context, "net", null).get(0);
        assertFalse(map.isDownloadRequired());
        fragment.onDownloadClick(map);
        service.currentTask.join();
    }

    @Test
    public void queuedMapArchiveIsDownloadedAndShownAsInstalled() throws Exception {
        downloadMapArchive();
        ShadowLooper.idleMainLooper();

        assertTrue(service.queue.isEmpty());
        assertFalse(service.downloading);
        assertTrue(service.progressByMap.isEmpty());
        assertEquals(new File(context.getExternalFilesDir("tiles"), "net1.zip").getAbsolutePath(), map.getZipPath());
        MapPackage stored = NetworkMapManager.getNetworkMaps(context, "net", null).get(0);
        // "download required" reads true once the archive of the index's size is on disk: the row shows it as installed
        assertTrue(stored.isDownloadRequired());
        assertTrue(stored.isInstalled());
        assertTrue(new File(context.getExternalFilesDir("tiles"), "net1.png").exists());
    }

    @Test
    public void aDownloadEndingAfterTheServiceIsDestroyedLeavesItAlone() throws Exception {
        downloadMapArchive();
        // the service dies before the main thread hears of the end
        controller.destroy();
        ShadowLooper.idleMainLooper();

        assertTrue(service.queue.isEmpty());
        assertFalse(map.isInstalled());
    }
}
