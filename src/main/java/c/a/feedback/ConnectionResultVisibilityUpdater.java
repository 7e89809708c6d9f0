/*
 * Shows or hides a connection result view when run, using the flag fixed at construction; like any
 * view change, it belongs on the main thread.
 */
package c.a.feedback;

import android.view.View;

import de.talnolor.ui.feedback.FeedbackConnectionResultView;

public class ConnectionResultVisibilityUpdater implements Runnable {

    public final FeedbackConnectionResultView resultView;

    public final boolean visible;

    public ConnectionResultVisibilityUpdater(FeedbackConnectionResultView resultView, boolean visible) {
        this.resultView = resultView;
        this.visible = visible;
    }

    @Override
    public void run() {
        if (visible) {
            resultView.setVisibility(View.VISIBLE);
        } else {
            // GONE rather than INVISIBLE, so the hidden view takes no layout space.
            resultView.setVisibility(View.GONE);
        }
    }
}
