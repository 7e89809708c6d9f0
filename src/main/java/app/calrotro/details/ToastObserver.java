/*
 * Shows each non-null error message as a short toast. The null published by every non-error result
 * shows nothing.
 */
package app.calrotro.details;

import android.widget.Toast;

import androidx.lifecycle.Observer;

public class ToastObserver implements Observer<CharSequence> {
    public final ConnectionDetailsFragment fragment;

    public ToastObserver(ConnectionDetailsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onChanged(CharSequence message) {
        if (message != null) {
            Toast.makeText(fragment.getContext(), message, Toast.LENGTH_SHORT).show();
        }
    }
}
