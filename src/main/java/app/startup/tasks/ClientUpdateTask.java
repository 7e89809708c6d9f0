/*
 * Holds startup at the client update phase whenever the last stored version check is not OK. In
 * that case a dialog is shown and the task submits only from its click handler; otherwise it
 * submits at once.
 */
package app.startup.tasks;

import android.content.DialogInterface;

import c.a.r.client.VersionCheckResult;
import app.format.UiHelpers;
import app.startup.StartupPhase;
import app.startup.StartupTask;
import app.startup.TaskSubmitter;

import androidx.appcompat.app.AppCompatActivity;
import g.y.ScreenHelpers;

public class ClientUpdateTask extends StartupTask {

    public ClientUpdateTask(TaskSubmitter submitter) {
        super(StartupPhase.CLIENTUPDATE, submitter);
    }

    @Override
    public void run() {
        final AppCompatActivity context = getContext();
        if (context != null) {
            final VersionCheckResult result = ScreenHelpers.lastVersionCheck(context);
            if (result.versionState != VersionCheckResult.VersionState.OK) {
                UiHelpers.runWithDialog(context, VersionCheckResult.VersionState.ANNOTATED, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        submit();
                    }
                });
                // Returning here stops the final submit from running while the dialog is still
                // open, so the task submits once, from the click.
                return;
            }
        }
        submit();
    }

}
