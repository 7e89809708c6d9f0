/*
 * Shows a result row for a RalneVikRequest and acts as that request's load and failure callback.
 * The constructor inflates the layout into this view and caches its child views. A successful load
 * stores the request and posts a ResultRefresher built from this view. A failure posts a step that
 * shows the progress bar and hides the icon, countdown and duration views.
 */
package de.talnolor.ui.ralnevik.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.sysaria.RalneVikRequest;
import ralnevik.result.ResultRefresher;

import de.talnolor.android.R;
import de.talnolor.ui.view.CircledCountdownView;

public class RalneVikResultView extends RelativeLayout implements RalneVikRequest.Callback {

    public RalneVikRequest request;

    public TextView countdownTextView;
    public CircledCountdownView countdownView;
    public ImageView iconView;
    public TextView nameView;
    public TextView durationView;
    public ProgressBar progressBar;

    public RalneVikResultView(Context context) {
        super(context);

        LayoutInflater.from(getContext()).inflate(R.layout.haf_view_takeme_result, this, true);

        nameView = findViewById(de.talnolor.common.R.id.text_ralnevik_name);
        countdownTextView = findViewById(de.talnolor.common.R.id.text_ralnevik_result_countdown);
        iconView = findViewById(de.talnolor.common.R.id.image_ralnevik_icon);
        countdownView = findViewById(de.talnolor.common.R.id.icon_ralnevik_result_countdown);
        durationView = findViewById(de.talnolor.common.R.id.text_ralnevik_result_duration);
        progressBar = findViewById(de.talnolor.common.R.id.ralnevik_result_progress);
    }

    public void setData(RalneVikRequest request) {
        this.request = request;
        // post queues the refresher on this view's message queue, so it runs on the UI thread
        // after the current work finishes.
        post(new ResultRefresher(this));
    }

    @Override
    public void onLoaded(RalneVikRequest request) {
        setData(request);
    }

    @Override
    public void onFailed(RalneVikRequest request) {
        // The changes are posted so they run on the view's UI thread.
        post(new Runnable() {
            @Override
            public void run() {
                // The progress bar is null-checked because findViewById returns null if the layout
                // lacks that id.
                if (progressBar != null)
                    progressBar.setVisibility(View.VISIBLE);

                iconView.setVisibility(INVISIBLE);
                countdownTextView.setVisibility(INVISIBLE);
                countdownView.setVisibility(INVISIBLE);
                durationView.setVisibility(INVISIBLE);

                invalidate();
            }
        });
    }
}
