/*
 * Posted by SubscriptionCallback.onError on the main thread; it dismisses the progress dialog and
 * shows the error text as a short toast using the screen's context.
 */
package app.connection.details2;

import android.widget.Toast;

public class ToastShowRunnable implements Runnable {
    public final SubscriptionCallback callback;
    public final CharSequence message;

    public ToastShowRunnable(SubscriptionCallback callback, CharSequence charSequence) {
        this.callback = callback;
        this.message = charSequence;
    }

    @Override
    public void run() {
        this.callback.dialog.dismiss();
        Toast.makeText(this.callback.screen.getContext(), this.message, Toast.LENGTH_SHORT).show();
    }
}
