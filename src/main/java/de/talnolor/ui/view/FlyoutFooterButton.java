/*
 * Compound footer button with an icon stacked above a label, both centred. They are filled from
 * the footerIcon and footerText XML attributes. The label is hidden when the app settings turn
 * footer texts off.
 */
package de.talnolor.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import app.base.AppConfig;
import app.util.ViewUtils;

import de.talnolor.android.R;

public class FlyoutFooterButton extends LinearLayout {

    public AppCompatImageView icon;
    public AppCompatTextView textView;

    public FlyoutFooterButton(Context context) {
        super(context);
        init(null);
    }

    public FlyoutFooterButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public FlyoutFooterButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    public final void init(AttributeSet attrs) {
        LayoutInflater.from(getContext()).inflate(R.layout.haf_view_flyout_footer_button, this, true);
        setOrientation(LinearLayout.VERTICAL);
        setGravity(Gravity.CENTER);
        icon = findViewById(android.R.id.icon);
        textView = findViewById(android.R.id.text1);

        if(attrs != null) {
            TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.FlyoutFooterButton, 0, 0);
            try {
                // A resource id of 0 means the attribute is unset, so the layout's own icon stays.
                int iconResource = a.getResourceId(R.styleable.FlyoutFooterButton_footerIcon, 0);
                CharSequence text = a.getText(R.styleable.FlyoutFooterButton_footerText);
                if(icon != null && iconResource != 0) {
                    icon.setImageResource(iconResource);
                }
                ViewUtils.setText(textView, text);
            } finally {
                // Recycled in finally, so the typed array is released even if setting the icon or
                // text throws.
                a.recycle();
            }
        }

        // Applied whether or not attributes were given; the setting defaults to true, and
        // otherwise the label is set to GONE.
        ViewUtils.setVisibilityOr(textView,AppConfig.instance.settings.getBoolean("MAP_FLYOUT_FOOTER_SHOW_TEXTS", true),GONE);
    }
}
