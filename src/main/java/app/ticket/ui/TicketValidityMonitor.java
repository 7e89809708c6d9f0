/*
 * Publishes as LiveData whether a valid ticket is available, with checks running on the main
 * thread. When the LiveData becomes active it posts a check. Each check asks the EOS connector for
 * valid tickets and schedules the next check 30 seconds later, as long as an observer remains.
 */
package app.ticket.ui;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import app.format.UiHelpers;

import de.talnolor.ticketing.TicketEosConnector;

import androidx.lifecycle.MutableLiveData;

public class TicketValidityMonitor {

    public final Context context;
    public final int validityMillis;
    public final TicketEosConnector connector;
    public final Handler handler;

    public long lastValidTimeMillis;

    public final MutableLiveData<Boolean> validLiveData = new MutableLiveData<Boolean>() {
        @Override
        public void onActive() {
            handler.post(checkRunnable);
        }
    };

    public TicketValidityMonitor(Context context,
                                 int validityTimeSeconds) {
        this.lastValidTimeMillis = 0;

        TicketEosConnector ticketingConnector =
                UiHelpers.createTicketingConnector(TicketEosConnector.class, new Object[0]);

        this.context = context;
        // Converts seconds to milliseconds, so 60 seconds gives 60000.
        this.validityMillis = validityTimeSeconds * 1000;
        this.connector = ticketingConnector;
        this.handler = new Handler(Looper.getMainLooper());
    }

    public final Runnable checkRunnable = new Runnable() {
        @Override
        public void run() {
            // With no observers the loop ends without rescheduling, and the next onActive starts
            // it again.
            if (!validLiveData.hasObservers()) {
                return;
            }

            boolean newValid = false;
            if (connector != null) {
                if (connector.getValidTicketsList(context).size() > 0) {
                    lastValidTimeMillis = System.currentTimeMillis();
                    newValid = true;
                } else if (System.currentTimeMillis() - lastValidTimeMillis < validityMillis) {
                    newValid = true;
                }
            }

            // The value is set only on the first check or when it changes, so observers are not
            // notified of repeated equal results.
            if (validLiveData.getValue() == null || validLiveData.getValue() != newValid) {
                validLiveData.setValue((newValid));
            }

            handler.postDelayed(this, 30000);
        }
    };

}
