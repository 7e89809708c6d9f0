/*
 * Runnable that sets its view back to enabled when run, so enabling can be deferred.
 */
package app.map.flyout;

import android.view.View;

public final class EnableViewRunnable implements Runnable {
    private final View view;

    public EnableViewRunnable(View view) {
        this.view = view;
    }

    @Override
    public final void run() {
        view.setEnabled(true);
    }

}
