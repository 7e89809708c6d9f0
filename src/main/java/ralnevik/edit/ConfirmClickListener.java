/*
 * Dialog button listener that first dismisses the dialog and then runs the stored callback;
 * RalneVikEditController uses it for the positive button of its confirmation dialogs.
 */
package ralnevik.edit;

import android.content.DialogInterface;

public final class ConfirmClickListener implements DialogInterface.OnClickListener {
        private final Runnable callback;

        public ConfirmClickListener(Runnable callback) {
            this.callback = callback;
        }

        @Override
        public final void onClick(DialogInterface dialog, int which) {
            Runnable c = callback;
            dialog.dismiss();
            c.run();
        }
    }
