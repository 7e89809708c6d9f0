/*
 * Shows a date-and-time text in an inflated layout with a leading icon and an expand icon, and
 * reports the text's baseline so the button aligns on its text. Each constructor inflates the same
 * layout, sets both icons' visibility from boolean app settings with View.GONE as the alternative,
 * and then binds the text view. The two constructors that receive XML attributes then call
 * readAttributes, which can replace the icon, restyle the text, tint both icons and override the
 * icon's visibility.
 */
package de.talnolor.ui.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.base.AppConfig;
import app.util.ViewUtils;

import de.talnolor.android.R;

public final class DateTimeButton extends ConstraintLayout {
    /**
     * Bound after inflation. Methods still check it for null before use.
     */
    public final TextView dateTimeText;

    public DateTimeButton(Context context) {
        super(context);
        LayoutInflater.from(getContext()).inflate(R.layout.haf_view_datetime_button, this, true);
        ViewUtils.setVisibilityOr(findViewById(R.id.datetime_icon), AppConfig.instance.settings.getBoolean("REQUEST_DATETIME_ICON_SHOW", false), View.GONE);
        ViewUtils.setVisibilityOr(findViewById(R.id.expand_icon), AppConfig.instance.settings.getBoolean("DATETIME_EXPAND_ICON_SHOW", false), View.GONE);
        dateTimeText = findViewById(R.id.datetime_text);
    }

    /**
     * Gives the text's baseline measured from this layout's top, so sibling views align with the
     * text rather than the whole button. For example, a text top of 12 and a text baseline of 20
     * give 32.
     */
    @Override
    public int getBaseline() {
        if (dateTimeText != null) {
            return dateTimeText.getTop() + dateTimeText.getBaseline();
        } else {
            return super.getBaseline();
        }
    }

    public final void setText(CharSequence text) {
        if (dateTimeText != null) {
            dateTimeText.setText(text);
        }
    }

    public DateTimeButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(getContext()).inflate(R.layout.haf_view_datetime_button, this, true);
        ViewUtils.setVisibilityOr(findViewById(R.id.datetime_icon), AppConfig.instance.settings.getBoolean("REQUEST_DATETIME_ICON_SHOW", false), View.GONE);
        ViewUtils.setVisibilityOr(findViewById(R.id.expand_icon), AppConfig.instance.settings.getBoolean("DATETIME_EXPAND_ICON_SHOW", false), View.GONE);
        dateTimeText = findViewById(R.id.datetime_text);
        // readAttributes must come after inflation because it looks up the icons inside the
        // inflated layout.
        readAttributes(attrs);
    }

    public DateTimeButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(getContext()).inflate(R.layout.haf_view_datetime_button, this, true);
        ViewUtils.setVisibilityOr(findViewById(R.id.datetime_icon), AppConfig.instance.settings.getBoolean("REQUEST_DATETIME_ICON_SHOW", false), View.GONE);
        ViewUtils.setVisibilityOr(findViewById(R.id.expand_icon), AppConfig.instance.settings.getBoolean("DATETIME_EXPAND_ICON_SHOW", false), View.GONE);
        dateTimeText = findViewById(R.id.datetime_text);
        readAttributes(attrs);
    }

    private void readAttributes(AttributeSet attrs){
        ImageView icon = findViewById(R.id.datetime_icon);
        ImageView expandIcon = findViewById(R.id.expand_icon);
        Context context = getContext();
        TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.DateTimeButton, 0, 0);
        try {
            Drawable drawable = a.getDrawable(R.styleable.DateTimeButton_dateTimeIcon);
            if (drawable != null && icon != null) {
                icon.setImageDrawable(drawable);
            }

            // Zero means the attribute is absent, so the current text appearance is kept.
            int textAppearance = a.getResourceId(R.styleable.DateTimeButton_dateTimeTextAppearance, 0);
            if (textAppearance > 0) {
                ViewUtils.setTextAppearanceSafe(dateTimeText, textAppearance);
            }

            // This color list tints both icons. The text itself is not recolored here.
            ColorStateList colorStateList = a.getColorStateList(R.styleable.DateTimeButton_dateTimeTextColor);
            if (colorStateList != null) {
                if (icon != null) {
                    icon.setImageTintList(colorStateList);
                }
                if (expandIcon != null) {
                    expandIcon.setImageTintList(colorStateList);
                }
            }

            // The XML attribute wins when present. Otherwise the icon keeps following the same app
            // setting the constructor used.
            ViewUtils.setVisibilityOr(icon, a.getBoolean(R.styleable.DateTimeButton_dateTimeShowIcon, AppConfig.instance.settings.getBoolean("REQUEST_DATETIME_ICON_SHOW", false)), View.GONE);

        } finally {
            a.recycle();
        }
    }
}
