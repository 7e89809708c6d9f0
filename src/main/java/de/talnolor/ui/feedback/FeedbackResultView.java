/*
 * Shows the average feedback rating for a single item identified by resultId and stays hidden
 * until results arrive. loadResult starts a SingleFeedbackLoader that reports to the
 * ResultCallbackListener in listener. The callback averages the ratings and posts an updater to
 * the main looper that either hides the view or shows the result. loader and resultId must be set
 * before loading, which starts either directly or on attach when loadOnAttach is set.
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

import c.a.feedback.FeedbackEntry;
import c.a.feedback.FeedbackRepository;
import c.a.feedback.FeedbackSource;
import c.a.feedback.ResultCountUpdater;
import c.a.feedback.ResultVisibilityUpdater;
import c.a.feedback.SingleFeedbackLoader;

import de.talnolor.android.R;

import java.util.List;

/**
 * View for only showing the result for a trip.
 */
public class FeedbackResultView extends LinearLayout {

    /**
     * Must be a FeedbackRepository, because loadResult casts it to that type.
     */
    public FeedbackSource loader;

    public TextView resultText;

    public RatingBar resultStars;

    /**
     * Identifies the single item whose feedback is loaded; read each time loadResult starts a
     * load.
     */
    public String resultId;

    /**
     * True from the start of a load until onLoaded, so repeated loadResult calls start no second
     * loader.
     */
    public boolean loading;

    public boolean loadOnAttach;

    public final ResultCallbackListener listener = new ResultCallbackListener();

    public FeedbackResultView(Context context) {
        this(context, null);
    }

    public FeedbackResultView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public FeedbackResultView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    public final void initViews() {
        // Hidden until the callback posts an updater that changes visibility.
        setVisibility(GONE);

        LayoutInflater inflater = LayoutInflater.from(getContext());
        inflater.inflate(R.layout.haf_view_feedback_result, this, true);

        resultStars = findViewById(R.id.haf_feedback_result_stars);
        resultText = findViewById(R.id.haf_feedback_result_text);
    }

    public final void loadResult() {
        if (!loading) {
            // The loader is started first and the flag set right after; onLoaded clears it again.
            new SingleFeedbackLoader((FeedbackRepository) loader, listener, resultId).start();
            loading = true;
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (loadOnAttach) {
            loadResult();
        }
    }

    /**
     * Listener for feedback results. Updates the result view on load completion.
     */
    public class ResultCallbackListener implements FeedbackSource.FeedbackCallback {

        @Override
        public void onLoaded(List<FeedbackEntry> loaded) {
            // Cleared before the view is updated so another load can be requested.
            loading = false;
            if (loaded == null || loaded.size() == 0) {
                // A null or empty result hides the view on the main thread.
                new Handler(Looper.getMainLooper()).post(new ResultVisibilityUpdater(FeedbackResultView.this, false));
            } else {
                // Averages all entries, for example ratings 2 and 5 give 7 / 2 = 3.5; the size is
                // nonzero because empty lists take the branch above.
                float totalRating = 0;
                for (FeedbackEntry entry : loaded) {
                    totalRating += entry.rating;
                }
                new Handler(Looper.getMainLooper()).post(new ResultCountUpdater(FeedbackResultView.this, loaded, totalRating / loaded.size()));
            }
        }
    }
}
