/*
 * Combines a title, a seek bar and a value label in a vertical layout, and forwards progress,
 * listener and text calls to the inner views. Every constructor calls readAttributes, which
 * inflates the layout and binds the three views, so the setters work only once construction has
 * finished.
 */
package de.talnolor.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import de.talnolor.android.R;

public class DetailedSeekBar extends LinearLayout {

    public TextView titleView;

    public SeekBar seekBar;

    public TextView valueView;

    /**
     * Sets the orientation before inflating. The title comes from the seekBarTitle attribute, and
     * with null attrs or no attribute the title text is set to null.
     */
    public final void readAttributes(AttributeSet attrs) {
        setOrientation(VERTICAL);
        LayoutInflater.from(getContext()).inflate(R.layout.haf_view_detailed_seek_bar, this, true);
        titleView = findViewById(de.talnolor.common.R.id.seek_detailedseekbar_title);
        seekBar = findViewById(de.talnolor.common.R.id.seek_detailedseekbar_seekbar);
        valueView = findViewById(de.talnolor.common.R.id.seek_detailedseekbar_value);

        TypedArray a = getContext().getTheme().obtainStyledAttributes(attrs, R.styleable.DetailedSeekBar, 0, 0);
        try {
            titleView.setText(a.getText(R.styleable.DetailedSeekBar_seekBarTitle));

        } finally {
            a.recycle();
        }
    }

    @Override
    public void setEnabled(boolean enabled) {
        // A ViewGroup does not pass its enabled state on by itself, so each direct child is set
        // too.
        super.setEnabled(enabled);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setEnabled(enabled);
        }
    }

    public DetailedSeekBar(Context context) {
        super(context);
        readAttributes(null);
    }

    public DetailedSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(attrs);
    }

    public DetailedSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(attrs);
    }

    public void setOnSeekBarChangeListener(SeekBar.OnSeekBarChangeListener seekBarChangeListener) {
        seekBar.setOnSeekBarChangeListener(seekBarChangeListener);
    }

    public void setProgress(int progress) {
        seekBar.setProgress(progress);
    }

    public void setTitle(CharSequence title) {
        titleView.setText(title);
    }

    public void setValueText(CharSequence valueText) {
        valueView.setText(valueText);
        // The accessibility text joins the title and value with a space. For example, title
        // "Speed" and value "50" give "Speed 50".
        seekBar.setContentDescription(titleView.getText() + " " + valueText);
    }
}
