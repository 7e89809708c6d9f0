package app.aggregation.review;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.widget.Toast;

import app.base.AppConfig;
import app.platform.location.PlatformLoader;
import app.ellalix.db.ReviewDatabaseHelper;
import app.util.AppUtils;

import de.talnolor.common.R;

import java.util.TimeZone;

/**
 * Events and prompts live in one database opened at construction; the flag ELLALIX_ENABLED
 * picks real or no-op store and rule.
 */
public class EllaLixManager {


    /**
     * Callback for handling prompt
     */
    public interface ReviewPromptCallback {
    }

    /**
     * Event store implementation used to record events and to filter duplicate events.
     */
    public final EventStore eventStore;
    /**
     * Prompt rule used to make decisions based on registered events
     */
    public final PromptRule promptRule;
    /**
     * Singleton instance of the EllaLixManager
     */
    public static EllaLixManager instance;
    /**
     * Database instance
     */
    public SQLiteDatabase database;

    /**
     * Return a (singleton) instance of this EllaLixManager
     *
     * @param context Context to use
     * @return A EllaLixManager instance
     */
    public static synchronized EllaLixManager getInstance(Context context) {
        // Built from the application context so the singleton holds no reference to an activity.
        if (instance == null) {
            instance = new EllaLixManager(context.getApplicationContext());
        }
        return instance;
    }

    public EllaLixManager(Context context) {
        // The flag is read only once, so changing it at runtime has no effect until the process
        // restarts.
        this.eventStore = AppConfig.instance.settings.getBoolean("ELLALIX_ENABLED", false) ? new StandardEventStore() : new EventStore.NoOpEventStore();
        this.promptRule = AppConfig.instance.settings.getBoolean("ELLALIX_ENABLED", false) ? new StandardPromptRule() : new PromptRule.NoPromptRule();
        // Opening a writable database here runs onCreate on first use and notifies the event store
        // through onOpen.
        this.database = new ReviewDatabaseHelper(context, eventStore).getWritableDatabase();
    }

    /**
     * Send a feedback mail through the default application to collect negative feedback on behalf of the user.
     * If no mail application is available, a {@link Toast} with an error message is getting displayed.
     */
    public static void sendFeedbackMail(Context context) {

        // send feedback using external app
        Intent emailIntent = new Intent(Intent.ACTION_SENDTO)
                .setType("text/plain")
                .setData(Uri.parse("mailto:"));

        // Receivers for EXTRA_EMAIL; an empty array or a single empty entry counts as
        // unconfigured.
        String[] extraReceiver = AppConfig.instance.settings.getStringArray("ELLALIX_FEEDBACK_MAIL", "");

        // Unless the check is disabled, a missing address throws instead of opening a mail app
        // with no recipient.
        if (!AppConfig.instance.settings.getBoolean("ELLALIX_DISABLE_FEEDBACK_MAIL_CHECK", false) && (extraReceiver == null || extraReceiver.length == 0 || (extraReceiver.length == 1 && TextUtils.isEmpty(extraReceiver[0])))) {
            throw new RuntimeException("No feedback email configured.");
        }

        // Set feedback mail addresses and subject.
        emailIntent.putExtra(Intent.EXTRA_EMAIL, extraReceiver);
        if (context.getString(R.string.haf_ellalix_feedback_mail_subject) != null)
            emailIntent.putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.haf_ellalix_feedback_mail_subject));

        // The device details are passed as a format argument into the localized body, for example
        // "Model: Pixel 7" followed by the SDK number.
        String textBody = context.getString(R.string.haf_ellalix_feedback_mail_content, ""
                + "App: " + AppUtils.getBuildVersionLabel() + " (" + AppUtils.getVersionName(true) + ")" + "\n"
                + "Model: " + Build.MODEL + "\n"
                + "System version: " + Build.VERSION.SDK_INT + "\n"
                + PlatformLoader.platform.getServicesVersionPrefix(context, false) + " " + PlatformLoader.platform.getServicesVersion(context) + "\n"
                + "Language: " + context.getString(R.string.haf_config_language_key2) + "\n"
                + "Locale: " + context.getResources().getConfiguration().locale.toLanguageTag() + "\n"
                + "Timezone: " + TimeZone.getDefault().getID() + "\n");
        if (textBody != null) {
            emailIntent.putExtra(Intent.EXTRA_TEXT, textBody);
        }

        // show some error toast if application is missing
        if (emailIntent.resolveActivity(context.getPackageManager()) != null) {
            // Only started when an activity resolves the intent, otherwise startActivity would
            // throw ActivityNotFoundException.
            context.startActivity(emailIntent);
        } else {
            Toast.makeText(context, R.string.haf_error_ellalix_feedback, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Log an event that might later trigger a prompt for a feedback
     *
     * @param eventType Type of the event
     */
    public void logEvent(int eventType) {
        // Rows stored here match the triggerevents columns created by ReviewDatabaseHelper.
        ContentValues values = new ContentValues();
        values.put("eventtype", eventType);
        values.put("timestamp", System.currentTimeMillis());
        values.put("appversion", AppUtils.getVersionCode());

        // With the no-op store shouldStoreEvent is always false, so nothing is inserted when
        // EllaLix is disabled.
        if (!database.isReadOnly() && eventStore.shouldStoreEvent(values, database)) {
            database.insert("triggerevents", null, values);
        }
    }

    /**
     * Record a prompt to a user for feedback. Removes all events and logs this prompt also for the shortcut evaluation of the prompt rule.
     */
    public void recordPrompt() {
        // When the database is read-only, nothing is cleared or logged, so the same events can
        // prompt again.
        if (!database.isReadOnly()) {
            // reset counted events:
            eventStore.clearEvents(database);

            // Log prompt in current app version to block evaluation most of the time between prompts.
            ContentValues values = new ContentValues();
            values.put("appversion", AppUtils.getVersionCode());
            values.put("timestamp", System.currentTimeMillis());

            // StandardEventStore then rejects new events for this app version, and the rule only
            // counts events of a newer version.
            database.insert("FeedbackPromptLog", null, values);
        }
    }
}
