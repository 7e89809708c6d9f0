/*
 * Shows EllaLixTask's rating dialog with three choices: decline, remind later, or rate in the Play
 * Store. Each button stores the outcome through saveRatingState and dismisses; the dismiss
 * listener then submits the owner, so startup resumes only after the dialog is gone.
 */
package app.startup.tasks;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;

import app.push.DateTime;
import app.base.AppConfig;
import app.util.AppUtils;

import de.talnolor.common.R;

import androidx.appcompat.app.AlertDialog;

public class RatingPromptRunnable implements Runnable {
    public final EllaLixTask owner;

    public RatingPromptRunnable(EllaLixTask owner) {
        this.owner = owner;
    }

    @SuppressLint("StringFormatInvalid")
    @Override
    public void run() {
        EllaLixTask ellaLixTask = owner;
        Activity a = ellaLixTask.getContext();
        // With the activity collected no dialog is shown and the owner is not submitted from here.
        if (a != null) {
            AlertDialog.Builder ad = new AlertDialog.Builder(a);
            ad.setTitle(a.getString(R.string.haf_rate_app_title, a.getString(de.talnolor.android.R.string.haf_app_name)));
            ad.setMessage(a.getString(R.string.haf_rate_app_message, a.getString(de.talnolor.android.R.string.haf_app_name)));
            // Declining saves enabled false, which EllaLixTask reads ahead of config, so the
            // prompt stays off; the save is skipped when the activity is gone.
            ad.setNegativeButton(R.string.haf_rate_app_no, new DialogInterface.OnClickListener() {
                @Override
                public void onClick( DialogInterface dialog, int which) {
                    if (owner.getContext() != null) {
                        EllaLixTask.saveRatingState(owner, false, null);
                    }
                    dialog.dismiss();
                }
            });

            ad.setNeutralButton(R.string.haf_rate_app_remind, new DialogInterface.OnClickListener() {
                @Override
                public void onClick( DialogInterface dialog, int which) {
                    DateTime now = new DateTime();
                    // show again in a few days?
                    int showNextDaysAhead = 0;
                    // A missing or unparsable setting leaves the delay at 0 days.
                    if (AppConfig.instance.settings.hasKey("SHOW_RATING_REMINDER_DAYS_LATER")) {
                        String showNextDays = AppConfig.instance.settings.getString("SHOW_RATING_REMINDER_DAYS_LATER", null);
                        try {
                            showNextDaysAhead = Integer.parseInt(showNextDays);
                        } catch (Exception e) {
                        }

                    }

                    // With a delay of 7, the stored date is today's day count plus 7; EllaLixTask
                    // shows the prompt again once that time has passed.
                    DateTime nextTime = DateTime.fromDayCount(now.getDayCount() + showNextDaysAhead);
                    EllaLixTask.saveRatingState(owner, true, nextTime);

                    dialog.dismiss();
                }
            });
            ad.setPositiveButton(R.string.haf_rate_app_yes, new DialogInterface.OnClickListener() {
                @Override
                public void onClick( DialogInterface dialog, int which) {
                    Activity context = owner.getContext();
                    if (context != null) {
                        AppUtils.openPlayStore(context, context.getPackageName(), true, 0);
                    }

                    // Saved even when the activity is gone, so the prompt stays off after choosing
                    // to rate.
                    EllaLixTask.saveRatingState(owner, false, null);

                    dialog.dismiss();
                }
            });

            // Fires after any button and after back or outside taps, so submit happens once, here.
            ad.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss( DialogInterface dialog) {
                    owner.submit();
                }
            });

            ad.show();
        }
    }
}
