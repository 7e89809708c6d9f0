/*
 * Decides at SMART_REVIEW phase whether to show a rating prompt, counting app starts in the
 * "rating" store. A positive SHOW_RATING_REMINDER_STARTS setting enables the prompt unless a saved
 * "enabled" value overrides it. When due, RatingPromptRunnable runs on the main thread and submits
 * after its dialog closes; otherwise this task submits at once. saveRatingState records the user's
 * choice and the next reminder date.
 */
package app.startup.tasks;

import app.push.DateTime;
import app.base.AppConfig;
import app.startup.StartupPhase;
import app.startup.StartupTask;
import app.startup.TaskSubmitter;
import app.storage.KeyValueStore;
import app.storage.StorageManager;
import app.util.AppUtils;

import androidx.appcompat.app.AppCompatActivity;

public class EllaLixTask extends StartupTask {
    /**
     * Static, so the check runs once per process; later runs in the same process go straight to
     * submit.
     */
    public static boolean shouldCheck = true;

    public EllaLixTask(TaskSubmitter callback) {
        super(StartupPhase.SMART_REVIEW, callback);
    }

    /**
     * The task argument is not read; a null nextTime removes any pending reminder date.
     */
    public static void saveRatingState(EllaLixTask ellaLixTask, boolean enabled, DateTime nextTime) {
        KeyValueStore storage = StorageManager.openStore("rating");
        storage.put("enabled", enabled + "");

        if (nextTime == null) {
            storage.remove("showNext");
        } else {
            storage.put("showNext", nextTime.toIsoString());
        }
    }

    @Override
    public void run() {
        // SMART_REVIEW
        if (!shouldCheck) {
            submit();
            return;
        }
        shouldCheck = false;

        AppCompatActivity a = getContext();
        if (a != null) {
            KeyValueStore storage = StorageManager.openStore("rating");
            boolean enabled = false;
            // Any positive number enables the prompt; a missing or unparsable value leaves it off.
            if (AppConfig.instance.settings.hasKey("SHOW_RATING_REMINDER_STARTS")) {
                String showAfterStarts = AppConfig.instance.settings.getString("SHOW_RATING_REMINDER_STARTS", null);
                try {
                    int requiredStarts = Integer.parseInt(showAfterStarts);
                    if (requiredStarts > 0) {
                        enabled = true;
                    }
                } catch (Exception e) {
                }

            }
            // A stored choice wins over config, so a saved false keeps the prompt off across
            // restarts.
            if (storage.contains("enabled")) {
                enabled = Boolean.parseBoolean(storage.getString("enabled"));
            }
            if (enabled) {
                String number = storage.getString("numberofstarts");
                int num = 0;
                if (number != null) {
                    num = Integer.parseInt(number);
                }
                // The count is saved before the due check, so this start is included in it.
                num++;
                storage.put("numberofstarts", num + "");

                DateTime nextTime = null;
                if (storage.contains("showNext")) {
                    nextTime = DateTime.parseIso(storage.getString("showNext"));
                }
                int requiredStarts = 0;
                if (AppConfig.instance.settings.hasKey("SHOW_RATING_REMINDER_STARTS")) {
                    String showAfterStarts = AppConfig.instance.settings.getString("SHOW_RATING_REMINDER_STARTS", null);

                    try {
                        requiredStarts = Integer.parseInt(showAfterStarts);
                    } catch (Exception e) {
                    }
                }
                // due at the configured start count or once the postponed date has passed
                boolean showDialog = num == requiredStarts
                        || (nextTime != null && nextTime.getMillis() < new DateTime().getMillis());
                // Equality makes the count trigger fire once: with 5 required starts the fifth
                // enabled start shows it, and after that only a past showNext date brings it back.
                // requiredStarts 0 never matches, since num is at least 1.
                if (showDialog) {
                    AppUtils.runOnMainThread(new RatingPromptRunnable(this));
                    return; // submit is called later
                }
            }
        }
        submit();
    }


}
