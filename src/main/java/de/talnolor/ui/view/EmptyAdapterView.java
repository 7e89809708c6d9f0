package de.talnolor.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.history.expand.LinkMovement;
import app.util.AppUtils;

import de.talnolor.android.R;

/**
 * View that is visible by default on an {@link android.widget.AdapterView} (e.g., {@code ListView} or {@code GridView}) for if no items are set
 * or the content is being loaded.
 */
public class EmptyAdapterView
        extends FrameLayout {

    public ProgressBar progressBar;

    public TextView emptyTextView;

    public EmptyAdapterView(Context context) {
        super(context);
        initViews();
    }

    public EmptyAdapterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public EmptyAdapterView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    /**
     * Inflates the layout into this frame and starts in progress mode, so the loading indicator
     * shows until setProgressMode(false) is called.
     */
    public final void initViews() {
        LayoutInflater layoutInflater = LayoutInflater.from(getContext());
        layoutInflater.inflate(R.layout.haf_view_empty_adapter, this, true);
        progressBar = findViewById(de.talnolor.common.R.id.list_empty_loading);
        emptyTextView = findViewById(de.talnolor.common.R.id.list_empty);
        // Lets links in the empty text be clicked.
        emptyTextView.setMovementMethod(LinkMovement.getInstance());
        setProgressMode(true);
    }

    /**
     * Updates view to show progress.
     *
     * @param progressMode whether to display progress indicator.
     */
    public void setProgressMode(final boolean progressMode) {
        // Posted to the main thread so that callers on background threads can switch between
        // loading and empty states.
        AppUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                progressBar.setVisibility(progressMode ? View.VISIBLE : View.GONE);
                emptyTextView.setVisibility(progressMode ? View.GONE : View.VISIBLE);
            }
        });
    }

    /**
     * Sets the text shown in this view if progress mode is not active.
     *
     * @param text CharSequence to display.
     */
    public void setText(CharSequence text) {
        emptyTextView.setText(text);
    }
}
