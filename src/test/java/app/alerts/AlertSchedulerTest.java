package app.alerts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Intent;

import app.push.Connection;
import app.push.alert.AlertReceiver;
import app.reminder.alert.ReminderSettings;
import app.storage.StorageManager;
import app.talnolor.convert.TalnolorConnection;
import app.talnolor.journey.HciClient;

import de.talnolor.hci.model.HCIServiceResult_GenericTripSearch;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.nio.charset.StandardCharsets;

/** Job #36: "remind me" on a connection sets an alarm for the AlertReceiver and keeps it in "stopalerts". */
@RunWith(RobolectricTestRunner.class)
public class AlertSchedulerTest {

    private static final String TRIP = "{\"svcResL\":[{\"meth\":\"TripSearch\",\"err\":\"OK\",\"res\":{"
            + "\"common\":{\"locL\":[{\"name\":\"Nordhafen\",\"type\":\"S\",\"extId\":\"1\"},{\"name\":\"Messe\",\"type\":\"S\",\"extId\":\"2\"}]},"
            + "\"fpB\":\"20260101\",\"fpE\":\"20271231\",\"outConL\":[{\"cid\":\"C-0\",\"date\":\"20270110\",\"dur\":\"013000\",\"sDays\":{\"sDaysR\":\"daily\"},"
            + "\"ctxRecon\":\"T$A=1@L=1@$A=1@L=2@$\",\"dep\":{\"locX\":0,\"dTimeS\":\"081000\"},\"arr\":{\"locX\":1,\"aTimeS\":\"094000\"},"
            + "\"secL\":[{\"type\":\"WALK\",\"dep\":{\"locX\":0,\"dTimeS\":\"081000\"},\"arr\":{\"locX\":1,\"aTimeS\":\"094000\"}}]}]}}]}";

    @Test
    public void aReminderSetsAnAlarmAndCancellingRemovesIt() throws Exception {
        Application ctx = RuntimeEnvironment.getApplication();
        // statics that live across tests in one sandbox: start with this test's application
        ConnectionAlertManager.instance = null;
        AlertScheduler.alarmManager = null;
        HCIServiceResult_GenericTripSearch search = (HCIServiceResult_GenericTripSearch)
                new HciClient(ctx).parseResult(TRIP.getBytes(StandardCharsets.UTF_8)).getSvcResL().get(0).getRes();
        Connection connection = new TalnolorConnection(search, 0);
        ReminderSettings reminder = new ReminderSettings(connection, null, ReminderSettings.ReminderType.values()[0]);
        reminder.showOnLockScreen = true;
        reminder.sound = false;

        assertTrue(ConnectionAlertManager.getInstance(ctx).addAlert(reminder, false, false, false));

        ShadowAlarmManager alarms = shadowOf(ctx.getSystemService(AlarmManager.class));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        assertNotNull(alarm);
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.getType());
        Intent fired = shadowOf(alarm.operation).getSavedIntent();
        assertEquals(AlertReceiver.class.getName(), fired.getComponent().getClassName());
        assertTrue(StorageManager.openStore("stopalerts").keys().iterator().hasNext());

        ConnectionAlertManager.getInstance(ctx).clearConnectionAlerts(connection);
        assertNull(alarms.getNextScheduledAlarm());
        assertFalse(StorageManager.openStore("stopalerts").keys().iterator().hasNext());
    }
}
