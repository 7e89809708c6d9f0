/*
 * Runs PushSetupCallback's error path on the main thread. It closes that callback's progress
 * dialog and shows the message as a short toast in the screen's context.
 */
package app.connection.details2;

import android.widget.Toast;

public class ShowErrorRunnable implements Runnable {

    public final PushSetupCallback callback;
    public final CharSequence message;

    public ShowErrorRunnable(PushSetupCallback callback, CharSequence message) {
        this.callback = callback;
        this.message = message;
    }

    @Override
    public void run() {
        callback.dialog.dismiss();
        Toast.makeText(callback.screen.getContext(), message, Toast.LENGTH_SHORT).show();
    }
}
