/*
 * Fills a connection result view with an entry count and a star rating, then shows it; since it
 * touches views, it must run on the main thread.
 */
package c.a.feedback;

import android.view.View;

import de.talnolor.ui.feedback.FeedbackConnectionResultView;


import java.util.List;

public class ConnectionResultCountUpdater implements Runnable {

    public final FeedbackConnectionResultView resultView;

    public final List entries;

    public final float rating;

    public ConnectionResultCountUpdater(FeedbackConnectionResultView resultView, List entries,float rating) {
        this.resultView = resultView;
        this.entries = entries;
        this.rating = rating;
    }

    @Override
    public void run() {
        // The count is wrapped in parentheses, so four entries give "(4)"; the stars use the
        // rating passed in, not one computed from the entries.
        String temp = new StringBuilder("(").append(entries.size()).append(")").toString();
        resultView.resultText.setText(temp);
        resultView.resultStars.setRating(rating);
        resultView.setVisibility(View.VISIBLE);
    }
}
