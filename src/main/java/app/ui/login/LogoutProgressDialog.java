/*
 * Shows a logout progress dialog that cannot be cancelled and starts a LogoutTask each time it is
 * shown.
 */
package app.ui.login;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;

import de.talnolor.common.R;

public class LogoutProgressDialog extends ProgressDialog {

    public LogoutProgressDialog(Context context) {
        super(context);
        // Back presses and outside touches cannot close it, so it closes only when the task calls
        // dismiss.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setMessage(getContext().getString(R.string.haf_process_logout));
    }

    @Override
    public void show() {
        super.show();
        new Thread(new LogoutTask(this)).start();
    }

}
