/*
 * Lets the user pick a ticketing backend during startup. This happens only when the EOS ticketing
 * system is active and its connector says a choice is both offered and required. The selection
 * dialog is built and shown on the main thread. When it is dismissed, the connector is initialised
 * and the task submits; each branch submits once.
 */
package app.startup.tasks;

import android.app.Activity;
import android.app.AlertDialog;

import app.format.UiHelpers;
import app.startup.StartupPhase;
import app.startup.StartupTask;
import app.startup.TaskSubmitter;
import app.ticket.ui.TicketConnectorType;
import app.util.AppUtils;

import de.talnolor.ticketing.TicketEosConnector;

public class EosBackendTask extends StartupTask {

    public EosBackendTask(final TaskSubmitter submitter) {
        super(StartupPhase.LOW, submitter);
    }

    @Override
    public void run() {
        if (UiHelpers.isTicketingSystem(TicketConnectorType.EOS)) {
            final TicketEosConnector connector = UiHelpers.createTicketingConnector(TicketEosConnector.class);
            final Activity activity = getContext();
            if (connector != null && activity != null
                    && connector.hasFeatureBackendSelectableByUser(activity)
                    && connector.isBackendSelectionRequired(activity)) {
                AppUtils.runOnMainThread(() -> {
                    final AlertDialog dialog = connector.getBackendSelectionDialog(activity, false);
                    if (dialog != null) {
                        // Initialising the connector before submitting means the next startup step
                        // sees the selected backend, however the dialog was closed.
                        dialog.setOnDismissListener(dialog1 -> {
                            UiHelpers.initEosConnector(activity, connector);
                            submit();
                        });
                        dialog.show();
                    } else {
                        submit();
                    }
                });
            } else {
                submit();
            }
        } else {
            submit();
        }
    }

}
