/*
 * A frame layout that inflates the loading overlay layout into itself from each constructor and
 * lets callers set its text.
 */
package de.talnolor.planner.request.waehlscheibe;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import app.util.ViewUtils;

import de.talnolor.android.R;

public class LoadingOverlay extends FrameLayout {
    public LoadingOverlay(Context context) {
        super(context);
        inflateLayout();
    }

    public LoadingOverlay(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflateLayout();
    }

    public LoadingOverlay(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflateLayout();
    }

    public final void inflateLayout() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // attachToRoot is true, so the inflated views become children of this view, and
        // findViewById in setText can find the text view.
        inflater.inflate(R.layout.haf_overlay_loading, this, true);
    }

    public void setText(String text) {
        TextView textView = findViewById(de.talnolor.common.R.id.overlay_loading_text);
        ViewUtils.setText(textView, text);
    }
}
