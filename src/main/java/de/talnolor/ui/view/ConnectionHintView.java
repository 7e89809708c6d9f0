/*
 * Hint row that inflates its own layout with a date line and a hint line, and is focusable for
 * accessibility navigation. Callers fill it through setDateText, which formats the date together
 * with a relative part, and setHintText, which takes a string resource id.
 */
package de.talnolor.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.format.UiHelpers;
import app.push.DateTime;
import app.util.DurationFormat;
import app.util.ViewUtils;

import de.talnolor.android.R;

public class ConnectionHintView extends RelativeLayout {

    public TextView dateView;
    public TextView hintView;

    public ConnectionHintView(Context context) {
        super(context);
        initViews();
    }

    public ConnectionHintView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public ConnectionHintView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    public void initViews() {
        // Focusable so that focus navigation reaches the row as one unit.
        setFocusable(true);

        LayoutInflater.from(getContext()).inflate(R.layout.haf_view_hint_connection, this, true);
        dateView = findViewById(de.talnolor.common.R.id.text_connection_date);
        hintView = findViewById(de.talnolor.common.R.id.text_connection_hint);
    }

    public void setDateText(DateTime date) {
        ViewUtils.setText(dateView, UiHelpers.formatDateWithRelative(getContext(), date, true, DurationFormat.NORMAL));
    }

    public void setHintText(int resId) {
        // Does nothing if the layout has no hint view.
        if(hintView != null) {
            hintView.setText(resId);
        }
    }

}
