/*
 * Shows the average feedback rating for a whole connection and stays hidden until results arrive.
 * loadResults collects one key per qualifying section of feedbackModel and passes them to a
 * MultiFeedbackLoader, which reports back to the ResultCallback held in listener. The callback
 * averages the ratings and posts an updater to the main looper that either hides the view or fills
 * in the result. loader and feedbackModel must be set before loadResults runs, whether it is
 * called directly or on attach when loadOnAttach is true.
 */
package de.talnolor.ui.feedback;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import app.push.Connection;
import app.push.ConnectionSection;
import app.push.Trip;

import c.a.feedback.ConnectionResultCountUpdater;
import c.a.feedback.ConnectionResultVisibilityUpdater;
import c.a.feedback.FeedbackConnectionFragment;
import c.a.feedback.FeedbackEntry;
import c.a.feedback.FeedbackRepository;
import c.a.feedback.FeedbackSource;
import c.a.feedback.MultiFeedbackLoader;

import de.talnolor.android.R;

import java.util.LinkedList;
import java.util.List;

/**
 * View for only showing the result for a journey.
 * Loads feedback for all trips in a journey.
 */
public class FeedbackConnectionResultView extends LinearLayout {

    /**
     * Must be a FeedbackRepository, because loadResults casts it to that type.
     */
    public FeedbackSource loader;

    public TextView resultText;

    public RatingBar resultStars;

    public Connection feedbackModel;

    /**
     * Set when a load starts and cleared in the callback, so a second call to loadResults while a
     * load is running does nothing.
     */
    public boolean loading;

    /**
     * When true, attaching the view to a window starts the load, so callers can configure the view
     * first and let layout trigger loading.
     */
    public boolean loadOnAttach;

    public final ResultCallback listener = new ResultCallback();

    public FeedbackConnectionResultView(Context context) {
        this(context, null);
    }

    public FeedbackConnectionResultView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public FeedbackConnectionResultView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    public final void initViews() {
        // Starts hidden; only the updaters posted by the callback decide whether it becomes
        // visible.
        setVisibility(GONE);

        LayoutInflater inflater = LayoutInflater.from(getContext());
        inflater.inflate(R.layout.haf_view_feedback_result, this, true);

        resultStars = findViewById(R.id.haf_feedback_result_stars);
        resultText = findViewById(R.id.haf_feedback_result_text);
    }

    public final void loadResults() {
        if (!loading) {
            // Holds one key per Trip section with a route; other sections are skipped, as the
            // section view offers feedback only for those.
            LinkedList knownKeys = new LinkedList<>();
            int trainCount = feedbackModel.getTrainCount();
            for (int i = 0; i < trainCount; i++) {
                ConnectionSection trip = feedbackModel.getSection(i);
                if (trip instanceof Trip && ((Trip) trip).getRouteIdentity() != null) {
                    knownKeys.add(FeedbackConnectionFragment.getConnectionKey(trip));
                }
            }
            // Builds the loader with the collected keys even when the list is empty, then marks
            // loading so repeated calls are ignored until onLoaded runs.
            new MultiFeedbackLoader((FeedbackRepository) loader, knownKeys, listener).start();
            loading = true;
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (loadOnAttach) {
            // Each attach with loadOnAttach set tries a load; the loading flag stops overlapping
            // ones.
            loadResults();
        }
    }

    /**
     * Listener for feedback results. Updates the result view on load completion.
     */
    public class ResultCallback implements FeedbackSource.FeedbackCallback {

        @Override
        public void onLoaded(List<FeedbackEntry> loaded) {
            // Cleared first so a later loadResults call can start a new load.
            loading = false;
            if (loaded == null || loaded.size() == 0) {
                // Results are applied through Handler posts on the main looper, so view changes
                // run on the UI thread whichever thread delivers onLoaded.
                new Handler(Looper.getMainLooper()).post(new ConnectionResultVisibilityUpdater(FeedbackConnectionResultView.this, false));
            } else {
                // The mean is taken over every entry, for example ratings 4, 5 and 3 give 12 / 3 =
                // 4.0. The list size is never zero here because empty lists take the branch above.
                float totalRating = 0;
                for (FeedbackEntry entry : loaded) {
                    totalRating += entry.rating;
                }
                new Handler(Looper.getMainLooper()).post(new ConnectionResultCountUpdater(FeedbackConnectionResultView.this, loaded, totalRating / loaded.size()));
            }
        }
    }

}
