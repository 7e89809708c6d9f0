/*
 * A Runnable that only checks that its MapFragment is non-null, raises NullPointerException when
 * it is null, and does nothing else.
 */
package app.map.ui;

public final class NotNullRunnable implements Runnable {
    @Override
    public final void run() {
        if (fragment == null) {
            throw null;
        }
    }

    private final MapFragment fragment;

    public NotNullRunnable(MapFragment fragment) {
        this.fragment = fragment;
    }
}
