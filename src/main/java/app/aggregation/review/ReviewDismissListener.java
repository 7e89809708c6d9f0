package app.aggregation.review;

import android.content.DialogInterface;

import app.base.EllaLixCallback;

/**
 * single action: record a prompt when the EllaLix prompt is dismissed
 */
public final class ReviewDismissListener implements DialogInterface.OnDismissListener {

    /**
     * Typed as the callback interface but cast to EllaLixCallback on dismiss, so any other
     * implementation fails with a ClassCastException.
     */
    public final EllaLixManager.ReviewPromptCallback callback;

    public ReviewDismissListener(EllaLixManager.ReviewPromptCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // A null callback makes dismissal a no-op, so no prompt is recorded and the counted events
        // stay.
        if (this.callback != null) {
            ((EllaLixCallback) this.callback).review.recordPrompt();
        }
    }
}
