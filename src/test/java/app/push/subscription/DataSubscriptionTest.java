/*
 * Checks how DataSubscription turns a push data map into an int id, a string sid, the action a tap
 * triggers and a message text. setUp saves the app's MainConfig and BaseConfig instances and
 * constructs a MainConfig over MapFlags, which reads the mutable settings map. tearDown puts the
 * saved instances back. MapFlags reads the map on every call, so a test can put a flag after
 * constructing a subscription; getAction changing as a result shows that the action is worked out
 * on each call, not at construction.
 */
package app.push.subscription;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import android.content.Context;

import app.base.BaseConfig;
import app.config.FeatureFlags;

import de.talnolor.app.MainConfig;
import de.talnolor.data.request.connection.groups.ConnectionGroupConfigurations;
import de.talnolor.data.request.options.model.RequestOptionMap;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

/** An incoming push data message read as the subscription it belongs to (job: push message handling). */
@RunWith(RobolectricTestRunner.class)
public class DataSubscriptionTest {

    /**
     * This map is shared with MapFlags, so tests change flags simply by putting values into it.
     */
    private final Map<String, String> settings = new HashMap<>();
    private Context context;
    /**
     * These hold the instances in place before setUp, so tearDown can restore them.
     */
    private MainConfig appConfig;
    private BaseConfig appBaseConfig;

    @Before
    public void setUp() {
        appConfig = MainConfig.instance;
        appBaseConfig = BaseConfig.instance;
        context = RuntimeEnvironment.getApplication();
        // The constructed config is not kept in a field, and tearDown's restore of both statics is
        // what undoes it. The overrides give null or 0 for connection groups, request options and
        // via limits.
        new MainConfig(new MapFlags(settings)) {
            @Override
            public ConnectionGroupConfigurations getConnectionGroupConfigurations() {
                return null;
            }

            @Override
            public RequestOptionMap buildRequestOptions() {
                return null;
            }

            @Override
            public int getMaxVias() {
                return 0;
            }

            @Override
            public int getMaxAntiVias() {
                return 0;
            }
        };
    }

    @After
    public void tearDown() {
        MainConfig.instance = appConfig;
        BaseConfig.instance = appBaseConfig;
    }

    /**
     * Pairs up alternating keys and values. For example, message("a", "1", "b", "2") gives {a=1,
     * b=2}. A repeated key keeps its later value, and an odd count throws at keysAndValues[i + 1].
     */
    private static Map<String, String> message(String... keysAndValues) {
        Map<String, String> data = new HashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            data.put(keysAndValues[i], keysAndValues[i + 1]);
        }
        return data;
    }

    @Test
    public void connectionAlertOpensTheMessageListWithTheServerText() throws Exception {
        DataSubscription alert = new DataSubscription(context,
                message("data.sid", "42", "data.stype", "0", "data.message", "RE 5 leaves 10 min late"));

        // The id is data.sid parsed to an int, while getSid returns the original string.
        assertEquals(42, alert.id);
        assertEquals("42", alert.getSid());
        assertEquals("de.talnolor.notification.NotificationAction.SHOW_SUBSCRIPTION_MESSAGES", alert.getAction());
        assertEquals("RE 5 leaves 10 min late", alert.getMessage());

        // The flag is set after construction and still changes the result, so the action is read
        // at call time.
        settings.put("ENABLE_PUSH_LIST_OPENS_DETAILS", "1");
        assertEquals("de.talnolor.notification.NotificationAction.SHOW_CONNECTION_DETAILS", alert.getAction());
    }

    @Test
    public void textsAreBuiltFromTheMessageFieldsByType() throws Exception {
        DataSubscription connection = new DataSubscription(context,
                message("data.sid", "7", "data.stype", "0", "data.origin", "Nordhafen", "data.destination", "Südbahnhof"));
        // With no data.message field, type 0 builds its text from origin and destination; in the
        // test above, data.message was given and was used as it stands.
        assertEquals("News on your trip from Nordhafen to Südbahnhof", connection.getMessage());

        DataSubscription feed = new DataSubscription(context,
                message("data.sid", "8", "data.stype", "1", "data.feed", "Baustellen"));
        assertEquals("New message in Baustellen", feed.getMessage());
        assertEquals("de.talnolor.notification.NotificationAction.SHOW_RSS_NOTIFICATION", feed.getAction());

        // Interval subscriptions open the connection unless the overview flag is switched off.
        DataSubscription interval = new DataSubscription(context, message("data.sid", "9", "data.stype", "3"));
        assertEquals("de.talnolor.notification.NotificationAction.SHOW_CONNECTION_DETAILS", interval.getAction());
        // MapFlags turns "0" into false whatever the default is. Since the absent flag gave
        // connection details, this flag must default to true.
        settings.put("ENABLE_PUSH_LIST_INTERVALL_OPENS_OVERVIEW", "0");
        assertEquals("de.talnolor.notification.NotificationAction.SHOW_SUBSCRIPTION_MESSAGES", interval.getAction());
    }

    @Test
    public void messagesWithoutAValidIdOrTypeAreRefused() {
        // Any exception type is accepted; only the messages are checked.
        Exception noId = assertThrows(Exception.class,
                () -> new DataSubscription(context, message("data.stype", "0")));
        // A missing sid fails with the literal text "null" in the message.
        assertEquals("Invalid Subscription ID: null", noId.getMessage());

        Exception unknownType = assertThrows(Exception.class,
                () -> new DataSubscription(context, message("data.sid", "1", "data.stype", "6")));
        // A numeric but unknown type and a non-numeric type fail with different messages.
        assertEquals("Unknown Subscription Type: 6", unknownType.getMessage());

        Exception badType = assertThrows(Exception.class,
                () -> new DataSubscription(context, message("data.sid", "1", "data.stype", "x")));
        assertEquals("Invalid Subscription Type: x", badType.getMessage());
    }

    /** The settings as the app reads them: "1" and "0" for flags. */
    private static final class MapFlags implements FeatureFlags {
        /**
         * The map is held by reference, not copied, so later puts are seen.
         */
        private final Map<String, String> values;

        MapFlags(Map<String, String> values) {
            this.values = values;
        }

        @Override
        public String getString(String key, String defaultValue) {
            return values.getOrDefault(key, defaultValue);
        }

        @Override
        public String[] getStringArray(String key, String defaultValue) {
            String value = getString(key, defaultValue);
            // Splits on ":". For example, "a:b" gives ["a", "b"], while a null value gives an
            // empty array.
            return value == null ? new String[0] : value.split(":");
        }

        @Override
        public int getInt(String key, int defaultValue) {
            // A stored value that is not a number throws NumberFormatException instead of falling
            // back to the default.
            return values.containsKey(key) ? Integer.parseInt(values.get(key)) : defaultValue;
        }

        @Override
        public long getLong(String key, long defaultValue) {
            return values.containsKey(key) ? Long.parseLong(values.get(key)) : defaultValue;
        }

        @Override
        public boolean getBoolean(String key, boolean defaultValue) {
            String value = values.get(key);
            // "1" is true and "0" is false; any other value, including an absent key, gives the
            // default. For example, "yes" with a default of true gives true.
            return "1".equals(value) || (!"0".equals(value) && defaultValue);
        }

        @Override
        public boolean hasKey(String key) {
            return values.containsKey(key);
        }
    }
}
