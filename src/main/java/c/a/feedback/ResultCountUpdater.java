/*
 * Shows an entry count in parentheses and a star rating on a feedback result view, then makes it
 * visible; since it touches views, it must run on the main thread.
 */
package c.a.feedback;

import android.view.View;

import de.talnolor.ui.feedback.FeedbackResultView;


import java.util.List;

public class ResultCountUpdater implements Runnable {

    public final FeedbackResultView resultView;

    public final List entries;

    public final float rating;

    public ResultCountUpdater(FeedbackResultView resultView, List entries,float rating) {
        this.resultView = resultView;
        this.entries = entries;
        this.rating = rating;
    }

    @Override
    public void run() {
        // Three entries give "(3)"; the rating comes from the caller.
        String temp = new StringBuilder("(").append(entries.size()).append(")").toString();
        resultView.resultText.setText(temp);
        resultView.resultStars.setRating(rating);
        resultView.setVisibility(View.VISIBLE);
    }
}
