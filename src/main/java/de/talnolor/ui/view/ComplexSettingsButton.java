/*
 * The same row button, but it inflates a settings layout that adds a bottom divider view, and
 * callers can change that divider's visibility.
 */
package de.talnolor.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import app.util.ViewUtils;

import de.talnolor.android.R;

public class ComplexSettingsButton extends ComplexButton {

    public View dividerBottom;

    public ComplexSettingsButton(Context context) {
        super(context);
    }

    public ComplexSettingsButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ComplexSettingsButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void findViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.haf_view_complex_settings_button, this, true);
        leftImage = findViewById(de.talnolor.common.R.id.image_complex_left_icon);
        titleView = findViewById(de.talnolor.common.R.id.text_complex_title);
        summaryView = findViewById(de.talnolor.common.R.id.text_complex_summary);
        rightImage = findViewById(de.talnolor.common.R.id.image_complex_right_icon);
        dividerBottom = findViewById(de.talnolor.common.R.id.divider_bottom);
    }

    public void setDividerBottomVisibility(boolean visible) {
        ViewUtils.setVisibilityOr(dividerBottom, visible, View.GONE);
    }
}
