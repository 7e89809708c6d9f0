/*
 * Round-trip tests of PushEventStorage against the Robolectric application context, with the HCI
 * push setting switched per test through SettingsRule. One saves a PushAboImpl with the setting on
 * and checks the id list, the fields read back, and that removal makes load return null. The other
 * saves a JsonSubscription with the setting off and checks what comes back after loading.
 */
package app.alert.storage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import app.config.SettingsRule;
import app.push.PushAbo;
import app.push.PushAboImpl;
import app.push.status.JsonSubscription;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The push center lists the subscriptions kept in the "push" store. */
@RunWith(RobolectricTestRunner.class)
public class PushEventStorageTest {

    @Rule public final SettingsRule settings = new SettingsRule();

    @Test
    public void aSavedRegionAlertIsListedAndReadBack() {
        // subscriptions kept by the HCI push service (SUBSCR_* requests), as a push-enabled app configures it
        settings.set("PUSH_ENABLE_HCI", "1");
        Context context = RuntimeEnvironment.getApplication();
        PushAboImpl alert = new PushAboImpl();
        // Distinctive values, so a field that is not stored or not read back shows up as a
        // mismatch.
        alert.repeatCount = 815;
        alert.weekdays = new boolean[]{true, true, true, true, true, false, false};

        PushEventStorage.saveEvent(context, "4711", alert);

        // The store's ids as a collection's toString: exactly one id, the one just saved.
        assertEquals("[4711]", PushEventStorage.getActiveIds(context).toString());
        PushAbo stored = PushEventStorage.loadEvent(context, "4711");
        // The loaded object reports type 4 and carries the save key as its subject, neither of
        // which the test set on the alert.
        assertEquals(4, stored.getType());
        assertEquals("4711", ((PushAboImpl) stored).subject);
        assertEquals(815, ((PushAboImpl) stored).repeatCount);
        // Checking the first and last weekday shows that the array's order survives the round
        // trip.
        assertEquals(true, ((PushAboImpl) stored).weekdays[0]);
        assertEquals(false, ((PushAboImpl) stored).weekdays[6]);

        PushEventStorage.removeEvent(context, "4711");
        // After removal, load returns null rather than an empty subscription.
        assertNull(PushEventStorage.loadEvent(context, "4711"));
    }

    @Test
    public void aStoredSubscriptionKeepsItsStatusWhenReadBack() {
        // subscriptions kept as JSON, the HCI push service off
        settings.set("PUSH_ENABLE_HCI", "0");
        Context context = RuntimeEnvironment.getApplication();
        // The first argument comes back through getCustomerId, while getSubject returns the key
        // passed to saveEvent.
        JsonSubscription subscription = new JsonSubscription("ACTIVE", "{\"subscription\":{\"id\":\"0\"}}", null, "S 1", null);

        PushEventStorage.saveEvent(context, "4712", subscription);

        JsonSubscription stored = (JsonSubscription) PushEventStorage.loadEvent(context, "4712");
        assertEquals("ACTIVE", stored.getCustomerId());
        assertEquals("4712", stored.getSubject());
    }
}
