/*
 * Expandable view for a connection that inflates a layout with a title and a right-hand image
 * button, tinted with the primary color. setExpanded only swaps that button's icon between
 * collapse and expand on the main thread. The button setters skip their work when the layout lacks
 * the button. The click listener is placed on the whole connection container rather than on the
 * button.
 */
package de.talnolor.ui.groupplanner;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import app.util.AppUtils;

import de.talnolor.android.R;
import de.talnolor.ui.view.ExpandableView;

import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;

public class ConnectionExpandableView extends ExpandableView {
    /**
     * Row holding the title; it receives the listener given to setRightCommandButtonListener.
     */
    public View connectionContainer;
    public ImageButton rightCommandButton;

    public ConnectionExpandableView(Context context) {
        this(context, null);
    }

    public ConnectionExpandableView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public ConnectionExpandableView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    public final void initViews() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        inflater.inflate(R.layout.haf_view_expandable_connection, this, true);
        rightCommandButton = findViewById(de.talnolor.common.R.id.button_right_action);
        if (rightCommandButton != null) {
            // Tinted once at inflation, so icons set later through setImageResource also appear in
            // the primary color.
            rightCommandButton.setColorFilter(ContextCompat.getColor(getContext(), de.talnolor.style.R.color.haf_primary));
        }
        connectionContainer = findViewById(de.talnolor.common.R.id.expandable_connection_container);
    }

    @Override
    public void setExpanded(final boolean expanded) {
        // Routed through runOnMainThread so callers on any thread can change the state.
        AppUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                // The collapse icon shows while expanded and the expand icon while collapsed.
                rightCommandButton.setImageResource(expanded ? R.drawable.haf_connection_collapse : R.drawable.haf_connection_expand);
            }
        });
    }

    public void setTitleText(String title) {
        // Looked up on every call instead of being kept in a field.
        TextView descr = findViewById(de.talnolor.common.R.id.expandable_connection_container_title);
        descr.setText(title);
    }

    @Deprecated
    public void setRightCommandButtonIcon(int icon) {
        if (rightCommandButton != null) {
            // -1 hides the button; any other value is used as the image resource and makes the
            // button visible again.
            if (icon == -1) {
                rightCommandButton.setVisibility(GONE);
            } else {
                rightCommandButton.setImageResource(icon);
                rightCommandButton.setVisibility(VISIBLE);
            }
        }
    }

    public void setRightCommandButtonBackground(Drawable background) {
        if (rightCommandButton != null) {
            // ViewCompat sets the background in a way that works on all API levels the compat
            // library supports.
            ViewCompat.setBackground(rightCommandButton, background);
        }
    }

    public void setRightCommandButtonClickable(boolean clickable) {
        if (rightCommandButton != null) {
            rightCommandButton.setClickable(clickable);
        }
    }

    public void setRightCommandButtonDescription(String description) {
        if (rightCommandButton != null) {
            rightCommandButton.setContentDescription(description);
        }
    }

    public void setRightCommandButtonListener(OnClickListener listener) {
        if (connectionContainer != null) {
            // The listener reacts to taps anywhere in the container, not only on the button.
            connectionContainer.setOnClickListener(listener);
        }
    }

}
