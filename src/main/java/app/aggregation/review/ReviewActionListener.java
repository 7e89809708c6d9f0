package app.aggregation.review;

import de.talnolor.reviews.view.EllaLixView;

/**
 * single action: dismiss the EllaLix dialog when the view reaches state 8
 */
public final class ReviewActionListener implements EllaLixView.StateChangedListener {
    /**
     * The dialog is dismissed on the view's thread when state 8 arrives.
     */
    public final androidx.appcompat.app.AlertDialog dialog;

    public ReviewActionListener(androidx.appcompat.app.AlertDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onStateChanged(int newState) {
        // Every other state is ignored, so the dialog stays open until the view reports 8.
        if (newState == 8) {
            this.dialog.dismiss();
        }
    }
}
