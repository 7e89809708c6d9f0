/*
 * Builds a multi-choice alert dialog with one checked entry per offered option. Toggling an entry
 * updates the matching public flag. OK passes both flags to the callback. The dialog is only
 * created here; nothing in this class shows it.
 */
package app.core.view.screen;

import android.app.Activity;
import android.content.Context;

import androidx.appcompat.app.AlertDialog;

import app.screens.NavigateOptionsCallback;

import de.talnolor.common.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Asks, when a connection is saved, whether a push alert and a reminder are set up with it. Only
 * the offered choices are listed, each checked at first; OK hands the choices to the callback,
 * Cancel saves nothing.
 */
public class SaveOptionsDialog {
    public final AlertDialog dialog;
    public boolean withPush;
    public boolean withReminder;

    public SaveOptionsDialog(Activity activity, Context context, int titleRes, boolean offerPush, boolean offerReminder,
                             NavigateOptionsCallback callback) {
        // The flags start as the offer flags, so an option that isn't offered stays false: it has
        // no entry that could turn it on.
        this.withPush = offerPush;
        this.withReminder = offerReminder;
        // Maps each list position to its string resource, so the click listener can tell which
        // option a position stands for. With only the reminder offered, position 0 is the
        // reminder.
        final List<Integer> choices = new ArrayList<>();
        if (offerPush) {
            choices.add(R.string.haf_pushdialog_set_connection_alert);
        }
        if (offerReminder) {
            choices.add(R.string.haf_pushdialog_set_reminder);
        }
        CharSequence[] items = new CharSequence[choices.size()];
        boolean[] checked = new boolean[choices.size()];
        for (int i = 0; i < items.length; i++) {
            items[i] = context.getString(choices.get(i));
            checked[i] = true;
        }
        this.dialog = new AlertDialog.Builder(activity)
                .setTitle(titleRes)
                .setMultiChoiceItems(items, checked, (d, which, isChecked) -> {
                    // Any position other than the alert entry must be the reminder, since the list
                    // holds at most these two entries.
                    if (choices.get(which) == R.string.haf_pushdialog_set_connection_alert) {
                        withPush = isChecked;
                    } else {
                        withReminder = isChecked;
                    }
                })
                .setPositiveButton(R.string.haf_ok, (d, which) -> callback.applyActions(withPush, withReminder))
                .setNegativeButton(R.string.haf_cancel, null)
                .create();
    }
}
