package app.connection.overview;

/**
 * Refreshes the views of the controller's expand view.
 */
public class ExpandViewRefresher implements Runnable {

    public final ConnectionOverviewController controller;

    public ExpandViewRefresher(ConnectionOverviewController controller) {
        this.controller = controller;
    }

    @Override
    public void run() {
        // Posted to the main thread, since views must be refreshed there.
        controller.expandView.refreshViews();
    }
}
