/*
 * Runs the RSS sync the way the system starts a service and checks its outcome twice: once through
 * the local result broadcast and once in the database. A receiver that collects each broadcast's
 * status is registered before the service starts. The test idles until at least one result
 * arrives, then reads the "news" channel back through RssDatabase.
 */
package de.talnolor.data.rss;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.config.HciStandInRule;
import app.rss.push.RssChannel;
import app.rss.push.RssDatabase;

import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The RSS sync service, started as the system starts a service, loads the channel list
 * that the base config names and its feed (served beside the HCI stand-in, stubs/hci/files/news)
 * into rss.db and reports its success.
 */
@RunWith(RobolectricTestRunner.class)
public class RssSyncServiceTest {

    @Rule public final HciStandInRule server = new HciStandInRule();

    @Test
    public void theConfiguredChannelIsSyncedIntoTheDatabase() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        List<Integer> results = new ArrayList<>();
        // Registered before the service starts, so a result sent during the start cannot be
        // missed.
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                results.add(intent.getIntExtra("extra_result_status", 0));
            }
        }, new IntentFilter("rsssyncservice_result_available"));

        // The service is created and then started with flags 0 and start id 1, as a first start.
        Robolectric.buildService(RssSyncService.class, new Intent(app, RssSyncService.class)).create().startCommand(0, 1);
        // The sync works off the main thread and posts its broadcast, so the looper is idled until
        // a status is collected.
        HciStandInRule.idleUntil(() -> !results.isEmpty());

        // 1: the sync finished with its channels (4 would be an error)
        assertEquals(List.of(1), results);
        RssChannel channel = new RssDatabase(app).loadChannel("news");
        assertEquals("News", channel.title);
        // Two items are expected from the served feed, the newest first, at index 0.
        assertEquals(2, channel.getItemCount());
        assertEquals("Lift out of order at Marktplatz", channel.getItem(0).title);
    }
}
