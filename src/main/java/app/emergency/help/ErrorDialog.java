package app.emergency.help;

import de.talnolor.common.R;

/**
 * Shows error messages for contact actions that could not be started.
 */
public class ErrorDialog implements ContactAdapter.ActionListener {
    public final EmergencyHelpActivity activity;

    public ErrorDialog(EmergencyHelpActivity activity) {
        this.activity = activity;
    }

    /**
     * Popup to show a given error message
     */
    public final void showErrorMessage(int errorId) {
        final androidx.appcompat.app.AlertDialog.Builder dialogBuilder = new androidx.appcompat.app.AlertDialog.Builder(activity);
        dialogBuilder.setTitle(R.string.haf_emergency_not_possible);
        dialogBuilder.setMessage(errorId);

        dialogBuilder.setPositiveButton(de.talnolor.android.R.string.haf_ok, null);
        dialogBuilder.show();
    }
}
