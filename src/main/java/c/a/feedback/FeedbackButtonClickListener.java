/*
 * Forwards every click to FeedbackButtonView.submitFeedback with the view given at construction,
 * whichever view was clicked.
 */
package c.a.feedback;

import android.view.View;

import de.talnolor.ui.feedback.FeedbackButtonView;

public class FeedbackButtonClickListener implements View.OnClickListener {

    public final FeedbackButtonView buttonView;

    public FeedbackButtonClickListener(FeedbackButtonView ratingView) {
        buttonView = ratingView;
    }

    @Override
    public void onClick(View v) {
        FeedbackButtonView.submitFeedback(buttonView);
    }


}
