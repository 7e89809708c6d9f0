package app.connection.details2;

public final class PagerUpdateRunnable implements Runnable {
    private final ConnectionRequestFragment fragment;

    /**
     * Defers a presenter refresh so it can be posted to run later, for example on the main thread.
     */
    @Override
    public final void run() {
        ConnectionRequestFragment connectionRequestFragment = this.fragment;
        connectionRequestFragment.presenter.update();
    }

    public PagerUpdateRunnable(ConnectionRequestFragment connectionRequestFragment) {
        this.fragment = connectionRequestFragment;
    }
}
