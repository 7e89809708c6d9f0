/*
 * Shows a button with a star rating bar and exposes the bar's value through the RatingListener
 * methods, so a feedback screen can read and set the stars shown here. Rating changes on the bar
 * go to a FeedbackRatingListener built around this view. submitFeedback builds a
 * FeedbackConnectionFragment from the handler's current screen and feedbackModel, makes this view
 * its rating listener and pushes it. feedbackHandler and feedbackModel must therefore be assigned
 * before submitFeedback is called.
 */
package de.talnolor.ui.feedback;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RatingBar;

import app.base.AppConfig;
import app.base.NavigationStack;
import app.push.ConnectionSection;

import c.a.feedback.FeedbackConnectionFragment;
import c.a.feedback.FeedbackRatingListener;

import de.talnolor.android.R;

/**
 * Feedback button that opens a feedback form.
 * Implements the basic behaviour for the button.
 */
public class FeedbackButtonView extends LinearLayout implements FeedbackConnectionFragment.RatingListener {

    public boolean submitted;
    public ConnectionSection feedbackModel;
    public NavigationStack feedbackHandler;

    public View button;
    public RatingBar starsBar;

    public FeedbackButtonView(Context context) {
        this(context, null);
    }

    public FeedbackButtonView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public FeedbackButtonView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    public final void initViews() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // Attaching to this layout makes the inflated children part of this view, so the
        // findViewById calls below can find them.
        inflater.inflate(R.layout.haf_view_feedback, this, true);

        button = findViewById(R.id.haf_feedback_button);
        starsBar = findViewById(R.id.haf_feedback_button_stars);

        // The listener is set only after starsBar has been found, since it is attached to that
        // bar.
        starsBar.setOnRatingBarChangeListener(new FeedbackRatingListener(this));
    }

    public static boolean isFeedbackEnabled() {
        return AppConfig.instance.isPassengerFeedbackEnabled();
    }

    @Override
    public float getTotalRating() {
        return starsBar.getRating();
    }

    @Override
    public void setTotalRating(float total) {
        starsBar.setRating(total);
    }

    public static void submitFeedback(FeedbackButtonView feedbackButtonView) {
        // The screen returned by getScreenOrRoot(true) is both the fragment's first argument and
        // the screen the push starts from.
        FeedbackConnectionFragment screen = new FeedbackConnectionFragment(feedbackButtonView.feedbackHandler.getScreenOrRoot(true), feedbackButtonView.feedbackModel);
        // The listener is set before the push so the fragment can already reach getTotalRating and
        // setTotalRating of this view once it is shown.
        screen.ratingListener = feedbackButtonView;
        feedbackButtonView.feedbackHandler.pushScreen(screen, feedbackButtonView.feedbackHandler.getScreenOrRoot(true), 7);
    }
}
