/*
 * Saves the interval dialog's subscription after going through the user agreement. It cancels any
 * earlier request and copies weekday and monitor-flag choices from the dialog into the connection
 * when those are edited on the dialog itself. It then sends the connection with
 * ReminderSaveCallback reporting progress, and tracks a new or edited subscription.
 */
package app.push.abo;

import android.view.View;

import app.talnolor.hcihelper.HciHelper;
import app.http.HttpRequestTask;
import app.journey.push.PushSendTask;
import app.format.UiHelpers;
import app.base.AppConfig;

public class WeekdaySubscribeClickListener implements View.OnClickListener {

   public final PushIntervalDialog screen;

   public WeekdaySubscribeClickListener(PushIntervalDialog screen) {
      this.screen = screen;
   }

   @Override
   public void onClick(View v) {
      HciHelper.confirmUserAgreement(screen.getContext(), new Runnable() {

         @Override
         public void run() {
            if (screen.presenter != null) {
               screen.presenter.cancel();
            }
            screen.presenter = new HttpRequestTask(screen.getContext());
            PushSendTask sendTask = new PushSendTask(screen.getContext(),
                  screen.presenter);

            // The weekday boxes are read from this dialog only when PUSH_WEEKDAYS_ON_SUBSCREEN is
            // false. The setting defaults to true, in which case the connection's existing
            // weekdays are kept.
            if (!AppConfig.instance.settings.getBoolean(
                  "PUSH_WEEKDAYS_ON_SUBSCREEN", true)) {
               screen.connection.setWeekdays(UiHelpers
                     .getCheckedWeekdays(screen.weekdayBoxes));
            }

            // Flags are copied only for connection types that have flags and only when
            // PUSH_MONITORFLAGS_ON_SUBSCREEN is false; that setting also defaults to true.
            if (UiHelpers.hasFlags(screen.getContext(),
                  screen.connection.getType())
                  && !AppConfig.instance.settings.getBoolean(
                        "PUSH_MONITORFLAGS_ON_SUBSCREEN", true)) {
               UiHelpers.applyCheckedFlags(screen.getContext(),
                     screen.connection, screen.typeBoxes);
            }

            sendTask.startSending(screen.connection, new ReminderSaveCallback(
                  screen));
            UiHelpers.trackAlarmType(screen.isNew ? 1 : 2,
                  screen.connection.getType());
         }
      });
   }
}
