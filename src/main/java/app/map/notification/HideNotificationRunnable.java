/*
 * The hide methods post this to a main-looper handler so the view is removed on the UI thread;
 * with a null container it does nothing.
 */
package app.map.notification;

import android.view.ViewGroup;

/**
 * Removes the view of the given notification from its container.
 */
public class HideNotificationRunnable implements Runnable {
    public final MapNotification notification;

    public HideNotificationRunnable(MapNotification mapNotification) {
        this.notification = mapNotification;
    }

    @Override
    public void run() {
        ViewGroup viewGroup = this.notification.container;
        if (viewGroup != null) {
            viewGroup.removeView(this.notification.view);
        }
    }
}
