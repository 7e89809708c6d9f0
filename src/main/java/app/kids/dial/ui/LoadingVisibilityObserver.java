package app.kids.dial.ui;

import android.view.View;

import g.o.t;

public class LoadingVisibilityObserver implements t<Boolean> {

    public final DialRequestFragment fragment;

    public LoadingVisibilityObserver(DialRequestFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void a(Boolean hideOverlay) {
        // A null value counts as false, so the overlay stays visible.
        boolean hidden = hideOverlay != null ? hideOverlay : false;
        fragment.loadingOverlay.setVisibility(hidden ? View.INVISIBLE : View.VISIBLE);
    }
}
