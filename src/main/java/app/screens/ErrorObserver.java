/*
 * Turns each non-null ServiceResult posted to the observed value into a short toast, with the
 * message text built by UiHelpers.getErrorText from the fragment's context.
 */
package app.screens;

import android.widget.Toast;

import app.format.UiHelpers;
import app.search.t2.ServiceResult;

import androidx.lifecycle.Observer;

public class ErrorObserver implements Observer {

    public final NewProfileFragment screen;

    public ErrorObserver(NewProfileFragment screen) {
        this.screen = screen;
    }

    @Override
    public void onChanged(Object serviceResult) {
        ServiceResult result = (ServiceResult) serviceResult;
        // A null value shows no toast.
        if (result != null) {
            Toast.makeText(screen.getContext(), UiHelpers.getErrorText(screen.getContext(), result), Toast.LENGTH_SHORT).show();
        }
    }
}
