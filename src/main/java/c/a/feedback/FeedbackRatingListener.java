/*
 * Submits feedback through FeedbackButtonView.submitFeedback whenever the user changes the rating
 * bar; programmatic setRating calls report fromUser as false and so submit nothing.
 */
package c.a.feedback;

import android.widget.RatingBar;

import de.talnolor.ui.feedback.FeedbackButtonView;

public class FeedbackRatingListener implements RatingBar.OnRatingBarChangeListener {

    public final FeedbackButtonView ratingView;

    public FeedbackRatingListener(FeedbackButtonView ratingView) {
        this.ratingView = ratingView;
    }

    @Override
    public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
        if(fromUser) {
            FeedbackButtonView.submitFeedback(ratingView);
        }
    }
}
