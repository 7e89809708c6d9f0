package app.map.ui;

import android.view.View;

import app.util.ViewUtils;

/**
 * Runnable to fade in a view when it is still completely transparent.
 */
public final class FadeInRunnable implements Runnable {
    public final View view;

    public FadeInRunnable(View view) {
        this.view = view;
    }

    @Override
    public final void run() {
        // Only a fully transparent view is faded in, so a view already visible is left alone.
        if (view.getAlpha() == 0f) {
            ViewUtils.fadeAlpha(view, true);
        }
    }
}
