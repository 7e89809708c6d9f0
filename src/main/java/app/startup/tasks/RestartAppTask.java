/*
 * At RESTART phase, relaunches the app through TalnolorStarter in a new task, passing the current
 * process id as the RestartProcess extra. One shared instance is used, built with a null callback.
 */
package app.startup.tasks;

import android.app.Activity;
import android.content.Intent;
import android.os.Process;

import app.startup.StartupPhase;

import de.talnolor.android.TalnolorStarter;

public final class RestartAppTask extends MessageQueueTask {

    public static final MessageQueueTask INSTANCE = new RestartAppTask();

    public RestartAppTask() {
        super(StartupPhase.RESTART, null);
    }

    @Override
    public void complete() {
        Activity activity = getContext();
        if (activity != null) {
            // NEW_TASK with CLEAR_TASK replaces the existing task stack with the starter; nothing
            // is started once the activity is gone.
            Intent restartIntent = new Intent();
            restartIntent.setClass(activity, TalnolorStarter.class);
            restartIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            restartIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            restartIntent.putExtra("RestartProcess", Process.myPid());
            activity.startActivity(restartIntent);
        }
    }


}
