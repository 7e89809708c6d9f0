/*
 * Handles a delete click on the interval dialog. It unsubscribes the connection's subject through
 * a fresh request task, reports progress and results through PushSubscribeCallback, and then
 * tracks the event.
 */
package app.push.abo;

import android.view.View;

import app.talnolor.hcihelper.HciHelper;
import app.http.HttpRequestTask;
import app.format.UiHelpers;

public class IntervalDeleteClickListener implements View.OnClickListener {

   public final PushIntervalDialog screen;

   public IntervalDeleteClickListener(PushIntervalDialog screen) {
      this.screen = screen;
   }

   @Override
   public void onClick(View v) {
      // The earlier request is cancelled before its task is replaced, because the reference to it
      // is lost once presenter is reassigned.
      if (screen.presenter != null) {
         screen.presenter.cancel();
      }
      screen.presenter = new HttpRequestTask(screen.getContext());
      HciHelper.createRequestHandler(screen.getContext(), screen.presenter)
            .unsubscribeAsync(screen.connection.getSubject(),
                  new PushSubscribeCallback(screen));
      // Passes event code 4 with the connection type; WeekdaySubscribeClickListener passes 1 or 2
      // to the same helper.
      UiHelpers.trackAlarmType(4, screen.connection.getType());
   }
}
