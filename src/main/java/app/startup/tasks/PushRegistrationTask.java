/*
 * Submits first so startup moves on, then does push upkeep on the coordinator's thread: registers
 * with the push server when needed, optionally syncs subscriptions, removes connection reminders
 * whose departure lies too far in the past, and adds a push update observer on the UI thread.
 * Everything after the push-flag check needs a live activity.
 */
package app.startup.tasks;

import android.app.Activity;
import android.content.Context;

import app.alerts.ConnectionAlertManager;
import app.reminder.alert.ReminderSettings;
import app.alert.storage.PushEventStorage;
import app.push.DateTime;
import app.push.PushInfo;
import app.talnolor.hcihelper.HciHelper;
import app.http.HttpRequestTask;
import app.base.AppConfig;
import app.startup.StartupPhase;
import app.startup.StartupTask;
import app.startup.TaskSubmitter;

import de.talnolor.android.R;
import de.talnolor.notification.registration.PushRegistrationHandler;
import de.talnolor.ui.notification.viewmodel.PushUpdateListener;

import androidx.appcompat.app.AppCompatActivity;

import java.util.List;

public class PushRegistrationTask extends StartupTask {

    /**
     * A field initializer, so the setting is read each time a task is constructed.
     */
    public final boolean forceUpdateOnStart = AppConfig.instance.settings.getBoolean("PUSH_FORCE_REGISTRATION_UPDATE_ON_START", false);

    public final boolean allowDialog;

    public PushRegistrationTask( TaskSubmitter callback, boolean allowDialog) {
        super(StartupPhase.NORMAL, callback);
        this.allowDialog = allowDialog;
    }

    @Override
    public void run() {
        // Called before the work so later phases do not wait on registration; the next task is
        // posted to the same handler thread and only runs after this method returns.
        submit();

        // Integer.MAX_VALUE matches any push flag, so this checks that any push mode is enabled.
        if (!AppConfig.instance.hasPushFlag(Integer.MAX_VALUE)) {
            return;
        }
        AppCompatActivity context = getContext();

        // Registers when not yet known to the server, when a dialog is allowed, when config forces
        // it, or when the stored token differs from the language key.
        if (context != null && (!PushRegistrationHandler.getInstance().isRegisteredOnServer(context) || allowDialog
                || forceUpdateOnStart || isLanguageChanged(getContext()))) {
            PushRegistrationHandler.getInstance().register(context, false);
        }

        if (context != null && AppConfig.instance.settings.getBoolean(
                "PUSH_UPDATE_SUBSCRIPTIONS_ON_START", false)) {
            Context ctx = context.getApplicationContext();
            List<String> connids = PushEventStorage.getAllIds(ctx);
            // Syncs only when stored push events exist; the listener then broadcasts a UI refresh.
            if (!connids.isEmpty()) {
                HciHelper.createRequestHandler(ctx, new HttpRequestTask(ctx)).syncAsync(new NotificationRefreshListener(this), false);
            }
        }
        if (context != null && AppConfig.instance.isDetailsRemindersEnabled()) {
            for (ReminderSettings s : ConnectionAlertManager.getInstance(context.getApplicationContext()).getConnectionReminders()) {
                int date = s.connection.getDate().getDayCount();
                int time = s.connection.getDepartureStop().getPlannedDepartureTime();
                int maxPastTime = AppConfig.instance.settings.getInt("REMINDER_REMOVE_MAX_TIME", 120);
                // With the default 120 minutes the limit is 120 * 1000 * 60 = 7,200,000 ms, so a
                // departure three hours ago is cleared while one 90 minutes ago stays.
                if ((new DateTime().getMillis() - DateTime.fromTalnolorTime(date, time).getMillis()) > maxPastTime * 1000 * 60) {
                    ConnectionAlertManager.getInstance(context.getApplicationContext()).clearAlertConnection(s);
                }
            }
        }

        if (context != null) {
            // Lifecycle observers must be added on the main thread, hence runOnUiThread.
            context.runOnUiThread(() -> context.getLifecycle().addObserver(new PushUpdateListener(context.getApplicationContext())));
        }
    }

    /**
     * True only when the push channel has a token that differs from the language key string.
     */
    private boolean isLanguageChanged( Activity context) {
        // check if language is the same as before
        if (context == null) {
            return false;
        }

        if (PushRegistrationHandler.getInstance() == null) {
            throw null;
        }
        PushInfo pushAuth = HciHelper.loadChannel(HciHelper.getPushUserId(context));
        return pushAuth != null && pushAuth.getToken() != null && !pushAuth.getToken().equals(context.getString(R.string.haf_config_language_key2));
    }
}
