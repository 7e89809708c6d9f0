/*
 * When the LIB ticketing system is active, creates its ticket provider for the current activity
 * and has it notify its listeners. The task then submits in every case.
 */
package app.startup.tasks;

import app.format.UiHelpers;
import app.startup.StartupPhase;
import app.startup.StartupTask;
import app.startup.TaskSubmitter;
import app.ticket.ui.TicketConnectorType;
import app.ticket.ui.TicketProvider;

public class LibraryInitTask extends StartupTask {

    public LibraryInitTask(final TaskSubmitter submitter) {
        super(StartupPhase.HIGH, submitter);
    }

    @Override
    public void run() {
        if (UiHelpers.isTicketingSystem(TicketConnectorType.LIB)) {
            final TicketProvider provider = UiHelpers.createTicketingConnector(TicketProvider.class, getContext());
            if (provider != null) {
                provider.notifyListeners();
            }
        }
        submit();
    }

}
