/*
 * A checkable row of an icon and a label whose checked state is the view's selected state rather
 * than a field of its own. applyAttributes inflates the layout, binds the label and icon and, when
 * XML attributes are present, sizes, pads and styles them. A click toggles the state. Each
 * setChecked or setSelected call copies the state onto the label and notifies the listener.
 */
package de.talnolor.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.Checkable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.util.AppUtils;
import app.util.ViewUtils;

import de.talnolor.android.R;

public class ComplexToggleButton extends LinearLayout implements Checkable {

    public interface CheckedChangeListener {
        void onCheckedChanged(ComplexToggleButton button, boolean isChecked);
    }

    public TextView titleView;
    public ImageView iconView;
    public CheckedChangeListener checkedChangeListener;

    public ComplexToggleButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyAttributes(attrs);
    }

    public ComplexToggleButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyAttributes(attrs);
    }

    public ComplexToggleButton(Context context) {
        super(context);
        applyAttributes(null);
    }

    public final void applyAttributes(AttributeSet attrs) {
        // Inflates into this view, so the label and icon are found among its descendants; either
        // may be absent, and every later use checks for that.
        inflate(getContext(), R.layout.haf_view_complex_toggle_button, this);
        titleView = findViewById(android.R.id.text1);
        iconView = findViewById(android.R.id.icon);

        // The one-argument constructor passes null, leaving sizes, paddings and label style as the
        // inflated layout defines them.
        if (attrs != null) {
            TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.ComplexToggleButton, 0, 0);
            try {
                int defaultIconSize = getContext().getResources().getDimensionPixelOffset(de.talnolor.common.R.dimen.haf_button_toggle_icon_size);

                int iconWidth = a.getDimensionPixelOffset(R.styleable.ComplexToggleButton_toggleIconWidth, defaultIconSize);
                int iconHeight = a.getDimensionPixelOffset(R.styleable.ComplexToggleButton_toggleIconHeight, defaultIconSize);

                // Each specific padding falls back to the general padding, which itself defaults
                // to 0.
                int paddingGeneral = a.getDimensionPixelOffset(R.styleable.ComplexToggleButton_togglePadding, 0);
                int paddingScrollClicksHorizontal = a.getDimensionPixelOffset(R.styleable.ComplexToggleButton_togglePaddingScrollClicksHorizontal, paddingGeneral);
                int paddingScrollClicksVertical = a.getDimensionPixelOffset(R.styleable.ComplexToggleButton_togglePaddingScrollClicksVertical, paddingGeneral);
                int paddingImageHorizontal = a.getDimensionPixelOffset(R.styleable.ComplexToggleButton_togglePaddingImageHorizontal, paddingGeneral);
                int paddingImageVertical = a.getDimensionPixelOffset(R.styleable.ComplexToggleButton_togglePaddingImageVertical, paddingGeneral);

                int marginLeft = a.getDimensionPixelOffset(R.styleable.ComplexToggleButton_toggleMarginLeft, 0);
                int marginRight = a.getDimensionPixelOffset(R.styleable.ComplexToggleButton_toggleMarginRight, 0);
                int marginTop = a.getDimensionPixelOffset(R.styleable.ComplexToggleButton_toggleMarginTop, 0);
                int marginBottom = a.getDimensionPixelOffset(R.styleable.ComplexToggleButton_toggleMarginBottom, 0);

                int iconBackgroundResId = a.getResourceId(R.styleable.ComplexToggleButton_toggleIconBackground, 0);
                int labelStyleResId = a.getResourceId(R.styleable.ComplexToggleButton_toggleLabelStyle, R.style.HaCon_Widget_ComplexToggle_Text);

                if (iconView != null) {
                    // The cast requires the icon's layout parameters to be LinearLayout ones; any
                    // other type throws ClassCastException.
                    LinearLayout.LayoutParams lpIcon = (LinearLayout.LayoutParams) iconView.getLayoutParams();
                    lpIcon.height = iconHeight;
                    lpIcon.width = iconWidth;

                    // In right-to-left layouts the horizontal margins and paddings swap sides.
                    // With image padding 4 and scroll-click padding 12, the icon gets left 4 and
                    // right 12 in left-to-right, and left 12 and right 4 in right-to-left, so the
                    // scroll-click padding stays on the end side.
                    if (AppUtils.isRightToLeft(getContext())) {
                        lpIcon.setMargins(marginRight, marginTop, marginLeft, marginBottom);
                        iconView.setPadding(paddingScrollClicksHorizontal, paddingScrollClicksVertical, paddingImageHorizontal, paddingImageVertical);
                    }
                    else {
                        lpIcon.setMargins(marginLeft, marginTop, marginRight, marginBottom);
                        iconView.setPadding(paddingImageHorizontal, paddingScrollClicksVertical, paddingScrollClicksHorizontal, paddingImageVertical);
                    }
                    // Reassigning the parameters makes the new size and margins take effect.
                    iconView.setLayoutParams(lpIcon);

                    // 0 means no background attribute, so the inflated background stays.
                    if (iconBackgroundResId != 0) {
                        iconView.setBackgroundResource(iconBackgroundResId);
                    }

                }

                if (titleView != null) {
                    ViewUtils.setTextAppearanceSafe(titleView, labelStyleResId);
                }

            }
            finally {
                a.recycle();
            }
        }
    }

    @Override
    public boolean isChecked() {
        // No separate checked field exists; the selected state is the checked state.
        return isSelected();
    }

    @Override
    public boolean performClick() {
        // The state flips before super.performClick runs the click listeners, so they see the new
        // state.
        toggle();
        return super.performClick();
    }

    @Override
    public void setChecked(boolean checked) {
        if (titleView != null) {
            titleView.setSelected(checked);
        }
        // The listener runs before the state is stored, so isChecked inside it still returns the
        // old value; rely on the passed flag instead. It is called on every call, even when the
        // state does not change.
        if (checkedChangeListener != null) {
            checkedChangeListener.onCheckedChanged(this, checked);
        }

        // Calling super skips this class's setSelected override, so the listener is notified only
        // once per setChecked call.
        super.setSelected(checked);
    }

    @Override
    public void setSelected(boolean selected) {
        if (titleView != null) {
            titleView.setSelected(selected);
        }
        if (checkedChangeListener != null) {
            checkedChangeListener.onCheckedChanged(this, selected);
        }

        super.setSelected(selected);
    }

    public void setOnCheckedChangeListener(CheckedChangeListener listener) {
        checkedChangeListener = listener;
    }

    @Override
    public void toggle() {
        setChecked(!isSelected());
    }

    public void setText(int resId) {
        if (titleView != null) {
            titleView.setText(resId);
            // A non-zero id makes the label visible; nothing here hides it again.
            if (resId != 0) {
                titleView.setVisibility(VISIBLE);
            }
        }
    }

    public void setText(CharSequence indexText) {
        if (titleView != null) {
            titleView.setText(indexText);
            // Empty or null text clears the label but leaves its visibility unchanged.
            if (!TextUtils.isEmpty(indexText)) {
                titleView.setVisibility(VISIBLE);
            }
        }
    }

    public void setImageResource(int resId) {
        if (iconView != null) {
            iconView.setImageResource(resId);
            // The icon is shown even when the resource id is 0 or the drawable is null.
            iconView.setVisibility(VISIBLE);
        }
    }

    public void setImageDrawable(Drawable icon) {
        if (iconView != null) {
            iconView.setImageDrawable(icon);
            iconView.setVisibility(VISIBLE);
        }
    }
}
