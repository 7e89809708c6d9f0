/*
 * Toggles the dial screen's loading overlay from a Boolean: true makes it invisible while it keeps
 * its layout space.
 */
package app.kids.dial.ui;

import android.view.View;

import androidx.lifecycle.Observer;

public class LoadingVisibilityObserver implements Observer<Boolean> {

    public final DialRequestFragment fragment;

    public LoadingVisibilityObserver(DialRequestFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onChanged(Boolean hideOverlay) {
        // A null value counts as false, so the overlay is shown.
        boolean hidden = hideOverlay != null ? hideOverlay : false;
        fragment.loadingOverlay.setVisibility(hidden ? View.INVISIBLE : View.VISIBLE);
    }
}
