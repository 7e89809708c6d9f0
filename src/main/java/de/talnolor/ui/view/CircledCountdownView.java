package de.talnolor.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * Countdown icon of a take-me-there result; the result view only shows or hides it.
 */
public class CircledCountdownView extends View {

    public CircledCountdownView(Context context) {
        super(context);
    }

    public CircledCountdownView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
