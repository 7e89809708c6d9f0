/*
 * Snackbar action click handler that runs the given Kotlin callback when clicked and does nothing
 * when the callback is null.
 */
package app.tripplanner.search;

import android.view.View;

import kotlin.jvm.functions.Function0;

public final class SnackbarActionListener implements View.OnClickListener {

    public final Function0 action;


    @Override
    public final void onClick(View it) {
        if (this.action != null) {
            this.action.invoke();
        }
    }

    public SnackbarActionListener(String message, Function0 action) {
        this.action = action;
    }
}
