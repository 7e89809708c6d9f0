/*
 * Keeps the splash screen up for at least the configured minimum time, counted from when the task
 * was constructed, and then submits.
 */
package app.startup.tasks;

import android.app.Activity;
import android.content.Intent;

import app.base.AppConfig;
import app.startup.StartupPhase;
import app.startup.StartupTask;
import app.startup.TaskSubmitter;
import app.util.SharedInstance;

public class SplashTask extends StartupTask {

    public final long startTime;

    public SplashTask(TaskSubmitter submitter) {
        super(StartupPhase.HIGH, submitter);
        SharedInstance.getInstance().getClass();
        this.startTime = System.currentTimeMillis();
    }

    @Override
    public void run() {
        // minimum splash visibility
        final AppConfig cfg = AppConfig.instance;
        // The remaining wait is the minimum minus the time already elapsed. For a 1500 ms minimum
        // and 300 ms elapsed, 1200 ms remain.
        final long waitTime = cfg.settings.getLong("SHOW_SPLASH_MIN_MILLISEC", 0);
        SharedInstance.getInstance().getClass();
        long currTime = waitTime - (System.currentTimeMillis() - startTime);

        // skip delay if we get a "get_stop" intent
        final Activity activity = getContext();
        if (cfg.settings.getBoolean("SHOW_SPLASH", false) && activity != null) {
            final Intent intent = activity.getIntent();
            if (intent != null && "de.talnolor.android.ACTION_GET_STOP".equals(intent.getAction())) {
                currTime = 0;
            }
        }
        if (currTime > 0) {
            try {
                // The wait is split into ten sleeps of a tenth each, 120 ms in that example; below
                // 10 ms, integer division gives zero. Any exception, such as an interrupt, ends
                // the wait early, and the task still submits.
                currTime /= 10;
                for (int i = 0; i < 10; ++i) {
                    Thread.sleep(currTime);
                }
            } catch (Exception unused) {
            }
        }
        submit();
    }

}
