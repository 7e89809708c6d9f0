/*
 * Main-thread runnable queued after each search frame that applies a precomputed visibility to the
 * shared first button, passing GONE as the hidden state.
 */
package app.connection.overview;

import android.view.View;

import app.util.ViewUtils;

/**
 * Shows or hides the first button.
 */
public class FirstButtonVisibility implements Runnable {

    public final ConnectionExpandViews views;
    public final boolean visible;

    public FirstButtonVisibility(ConnectionExpandViews views, boolean visible) {
        this.views = views;
        this.visible = visible;
    }

    @Override
    public void run() {
        ViewUtils.setVisibilityOr(views.firstButton, visible, View.GONE);
    }
}
