/*
 * Adapts a Runnable to a click listener: every click runs the action at once, whichever view was
 * clicked.
 */
package app.screens;

import android.view.View;

/**
 * Runs the action of an app info row when the row's value is tapped.
 */
public final class RunnableClickListener implements View.OnClickListener {
    public final Runnable action;

    public RunnableClickListener(Runnable action) {
        this.action = action;
    }

    @Override
    public final void onClick(View view) {
        action.run();
    }
}
