/*
 * Posted by SubscriptionCallback after a successful send: it closes the progress dialog, updates
 * the row's push icon, and pauses the screen's push for today when it has no valid-until.
 */
package app.connection.details2;

public class DialogDismissRunnable implements Runnable {
    public final SubscriptionCallback callback;

    public DialogDismissRunnable(SubscriptionCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        this.callback.dialog.dismiss();
        this.callback.connectionView.updatePushButtonIcon();
        if (!this.callback.screen.itpPush.hasValidUntil()) {
            ConnectionOverviewScreen.setPushPausedToday(this.callback.screen, true);
        }
    }
}
