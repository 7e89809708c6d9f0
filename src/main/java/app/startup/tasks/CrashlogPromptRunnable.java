/*
 * Shows a yes/no dialog about crash logs for a CrashlyticsTask; either button passes the choice to
 * the owner's utils, and dismissal marks utils expanded and submits the owner so startup resumes.
 */
package app.startup.tasks;

import android.app.Activity;
import android.content.DialogInterface;

import de.talnolor.common.R;

import androidx.appcompat.app.AlertDialog;

public class CrashlogPromptRunnable implements Runnable {
    public final CrashlyticsTask owner;
    public final Activity activity;

    public CrashlogPromptRunnable(CrashlyticsTask owner, Activity activity) {
        this.owner = owner;
        this.activity = activity;
    }

    @Override
    public void run() {
        // A finishing activity gets no dialog, and then this runnable does not submit the owner.
        if (!activity.isFinishing()) {
            AlertDialog.Builder optInDlg = new AlertDialog.Builder(activity);

            optInDlg.setTitle(R.string.haf_settings_crashlogs);
            optInDlg.setMessage(R.string.haf_settings_crashlogs_text);

            optInDlg.setPositiveButton(de.talnolor.android.R.string.haf_yes, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    owner.utils.show(activity, true);
                }
            });

            optInDlg.setNegativeButton(de.talnolor.android.R.string.haf_no, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    owner.utils.show(activity, false);
                }
            });

            // Dismissal follows either button and also back or outside taps, so submit happens
            // here once instead of in each button handler.
            optInDlg.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    owner.utils.setExpanded(true);
                    owner.submit();
                }
            });

            optInDlg.show();
        }
    }
}
