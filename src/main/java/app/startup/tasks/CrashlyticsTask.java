/*
 * Loads an optional crash reporting helper by class name. During startup it either posts a prompt
 * for the helper or passes the helper the stored crash reporting setting.
 */
package app.startup.tasks;

import app.base.HomeSettings;
import app.startup.StartupPhase;
import app.startup.StartupTask;
import app.startup.TaskSubmitter;
import app.toggle.Expandable;
import app.util.AppUtils;

import androidx.appcompat.app.AppCompatActivity;

public class CrashlyticsTask extends StartupTask {

    public final boolean forced;
    public Expandable utils;

    public CrashlyticsTask(TaskSubmitter submitter, boolean forced) {
        super(StartupPhase.CRASHLYTICS, submitter);
        this.forced = forced;
        // If the class cannot be loaded or instantiated, utils stays null, and run then applies
        // nothing and just submits.
        try {
            this.utils = (Expandable) Class.forName("de.talnolor.crashlytics.CrashlyticsUtils").newInstance();
        } catch (Exception e) {
            this.utils = null;
        }
    }

    @Override
    public void run() {
        AppCompatActivity activity = getContext();
        if (activity == null) {
            submit();
            return;
        }
        // The prompt is posted when forced is set or the helper reports that it is not expanded.
        // This branch does not call submit itself.
        if (utils != null && (forced || !utils.isExpanded())) {
            AppUtils.runOnMainThread(new CrashlogPromptRunnable(this, activity));
        } else {
            if (utils != null) {
                utils.show(activity, HomeSettings.getInstance().isCrashlyticsEnabled());
            }
            // A posted prompt owns the submit, so the startup waits for its answer.
            submit();
        }
    }

}
