package app.screens;

import android.widget.Toast;

import de.talnolor.common.R;

import g.o.t;

/**
 * Shows a long toast only for Boolean true; null and false show nothing.
 */
public class DuplicateWarningObserver implements t {

    public final NewProfileFragment screen;

    public DuplicateWarningObserver(NewProfileFragment screen) {
        this.screen = screen;
    }

    @Override
    public void a(Object duplicate) {
        if (duplicate != null) {
            if (((Boolean) duplicate)) {
                Toast.makeText(screen.getContext(), R.string.haf_profiles_new_duplicate_warning, Toast.LENGTH_LONG).show();
            }
        }
    }
}
