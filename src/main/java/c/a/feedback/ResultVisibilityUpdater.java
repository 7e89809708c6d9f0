/*
 * Sets a feedback result view to VISIBLE or GONE, as chosen at construction; GONE also frees its
 * layout space. It must run on the main thread.
 */
package c.a.feedback;

import android.view.View;

import de.talnolor.ui.feedback.FeedbackResultView;

public class ResultVisibilityUpdater implements Runnable {

    public final FeedbackResultView resultView;

    public final boolean visible;

    public ResultVisibilityUpdater(FeedbackResultView resultView, boolean visible) {
        this.resultView = resultView;
        this.visible = visible;
    }

    @Override
    public void run() {
        if (visible) {
            resultView.setVisibility(View.VISIBLE);
        } else {
            resultView.setVisibility(View.GONE);
        }
    }
}
