/*
 * Shows a long toast with the duplicate-profile warning text each time the observed value changes
 * to true, using the context of the fragment it holds.
 */
package app.screens;

import android.widget.Toast;

import de.talnolor.common.R;

import androidx.lifecycle.Observer;

public class DuplicateWarningObserver implements Observer {

    public final NewProfileFragment screen;

    public DuplicateWarningObserver(NewProfileFragment screen) {
        this.screen = screen;
    }

    @Override
    public void onChanged(Object duplicate) {
        // Null and false both show nothing, and the cast expects every non-null value to be a
        // Boolean.
        if (duplicate != null) {
            if (((Boolean) duplicate)) {
                Toast.makeText(screen.getContext(), R.string.haf_profiles_new_duplicate_warning, Toast.LENGTH_LONG).show();
            }
        }
    }
}
