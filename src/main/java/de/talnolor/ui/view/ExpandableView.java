/*
 * Base class for a headline view that mirrors an expand state: the holding view calls setExpanded
 * on every state change, and hasDetails stays false unless a subclass overrides it.
 */
package de.talnolor.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * A headline view whose look follows the expanded state of the {@link ExpandView} that holds it.
 */
public abstract class ExpandableView extends LinearLayout {

    /**
     * Both constructors pass the XML attributes up to LinearLayout, so subclasses can be inflated
     * from layouts.
     */
    public ExpandableView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ExpandableView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Called by the holding {@link ExpandView} when its state changes.
     */
    public abstract void setExpanded(boolean expanded);

    /**
     * Whether there is more to show when expanded; none by default.
     */
    public boolean hasDetails() {
        return false;
    }
}
