/*
 * Reacts to any state change of the review view by setting its visibility to the value the view
 * itself reports; the new state number is ignored.
 */
package app.connection.details2;

import de.talnolor.reviews.view.EllaLixView;

public class VisibilityListener implements EllaLixView.StateChangedListener {
    public final ConnectionRequestFragment fragment;
    public final EllaLixView reviewView;

    public VisibilityListener(ConnectionRequestFragment fragment, EllaLixView reviewView) {
        this.fragment = fragment;
        this.reviewView = reviewView;
    }

    @Override
    public void onStateChanged(int newState) {
        reviewView.setVisibility(reviewView.getReviewVisibility());
    }
}
