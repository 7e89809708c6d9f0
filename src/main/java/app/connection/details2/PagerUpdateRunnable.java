/*
 * Wraps a ConnectionRequestFragment so that running the wrapper asks the fragment's presenter to
 * open the request options.
 */
package app.connection.details2;

public final class PagerUpdateRunnable implements Runnable {
    private final ConnectionRequestFragment fragment;

    /**
     * Opens the request options; run by the options menu item.
     */
    @Override
    public final void run() {
        ConnectionRequestFragment connectionRequestFragment = this.fragment;
        connectionRequestFragment.presenter.openOptions();
    }

    public PagerUpdateRunnable(ConnectionRequestFragment connectionRequestFragment) {
        this.fragment = connectionRequestFragment;
    }
}
