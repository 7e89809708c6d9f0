/*
 * Switches a LineInfoScreen between its loading view and its message list on the main thread: one
 * is visible and the other gone, and progress mode follows the loading flag. Null views are
 * skipped.
 */
package app.screens;

import android.view.View;

public class LineInfoVisibilityRunnable implements Runnable {

    public final LineInfoScreen owner;
    public final boolean loading;

    public LineInfoVisibilityRunnable(LineInfoScreen owner, boolean loading) {
        this.owner = owner;
        this.loading = loading;
    }

    @Override
    public void run() {
        if (owner.lineList != null) {
            owner.lineList.setVisibility(loading ? View.GONE : View.VISIBLE);
        }
        if (owner.loadingView != null) {
            owner.loadingView.setVisibility(loading ? View.VISIBLE : View.GONE);
            owner.loadingView.setProgressMode(loading);
        }
    }
}
