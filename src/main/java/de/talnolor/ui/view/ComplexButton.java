/*
 * A clickable horizontal row that shows an optional left icon, a title, a summary and an optional
 * right icon, configured from XML attributes or setters. Each constructor calls applyAttributes,
 * which first calls findViews to inflate the row layout and bind the four child views, then fills
 * them from the styled attributes. Subclasses can override findViews to inflate another layout,
 * but they must assign all four fields because every later step uses them. Every content setter
 * ends with updateVisibility, and the text setters also refresh the content description, so an
 * empty part takes no space.
 */
package de.talnolor.ui.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.util.ViewUtils;

import de.talnolor.style.R;

public class ComplexButton extends LinearLayout {
    public ImageView leftImage, rightImage;
    public TextView titleView, summaryView;

    public ComplexButton(Context context) {
        // Delegates with null attributes, which obtainStyledAttributes accepts, so only the theme
        // and the fallbacks below apply.
        this(context, null);
    }

    public ComplexButton(Context ctx, AttributeSet attrs) {
        super(ctx, attrs);
        applyAttributes(attrs);
    }

    public ComplexButton(Context ctx, AttributeSet attrs, int defStyle) {
        super(ctx, attrs, defStyle);
        applyAttributes(attrs);
    }

    public void applyAttributes(AttributeSet attrs) {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
        setClickable(true);

        findViews();

        // Fallback text size in pixels, used for both title and summary when no text size
        // attribute is given.
        float defaultTextSize = getContext().getResources().getDimension(R.dimen.haf_t4);

        TypedArray a = getContext().getTheme().obtainStyledAttributes(attrs, de.talnolor.android.R.styleable.ComplexButton, 0, 0);
        try {
            // -999 marks a missing size; only an explicit size replaces the icon's layout width
            // and height, and only for the left icon.
            int iconSize = (int) a.getDimension(de.talnolor.android.R.styleable.ComplexButton_complexIconSize, -999);
            if (iconSize != -999) {
                ViewGroup.LayoutParams lp = leftImage.getLayoutParams();
                lp.height = iconSize;
                lp.width = iconSize;
                leftImage.setLayoutParams(lp);
            }

            // A missing icon attribute yields null, which updateVisibility later turns into GONE.
            leftImage.setImageDrawable(a.getDrawable(de.talnolor.android.R.styleable.ComplexButton_complexLeftIcon));
            rightImage.setImageDrawable(a.getDrawable(de.talnolor.android.R.styleable.ComplexButton_complexRightIcon));

            titleView.setText(a.getText(de.talnolor.android.R.styleable.ComplexButton_complexTitle));
            // getDimension already returns pixels, so the size is set in pixel units to avoid
            // scaling it twice.
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, a.getDimension(de.talnolor.android.R.styleable.ComplexButton_complexTextSize, defaultTextSize));
            ColorStateList titleColor = a.getColorStateList(de.talnolor.android.R.styleable.ComplexButton_complexTitleColor);
            if (titleColor != null) {
                titleView.setTextColor(titleColor);
            }
            else {
                // Without a title colour attribute, a fixed colour resource is used.
                titleView.setTextColor(androidx.core.content.ContextCompat.getColor(getContext(), R.color.haf_text_normal));
            }

            // A resource id of 0 means no style was given; the style is applied after the size and
            // colour set above.
            int titleStyleId = a.getResourceId(de.talnolor.android.R.styleable.ComplexButton_complexTitleStyle, 0);
            if (titleStyleId > 0) {
                ViewUtils.setTextAppearanceSafe(titleView, titleStyleId);
            }

            summaryView.setText(a.getText(de.talnolor.android.R.styleable.ComplexButton_complexSummary));
            summaryView.setTextSize(TypedValue.COMPLEX_UNIT_PX, a.getDimension(de.talnolor.android.R.styleable.ComplexButton_complexTextSize, defaultTextSize));
            ColorStateList summaryColor = a.getColorStateList(de.talnolor.android.R.styleable.ComplexButton_complexSummaryColor);
            if (summaryColor != null) {
                summaryView.setTextColor(summaryColor);
            }
            else {
                summaryView.setTextColor(androidx.core.content.ContextCompat.getColor(getContext(), R.color.haf_text_normal));
            }

            int summaryStyleId = a.getResourceId(de.talnolor.android.R.styleable.ComplexButton_complexSummaryStyle, 0);
            if (summaryStyleId > 0) {
                ViewUtils.setTextAppearanceSafe(summaryView, summaryStyleId);
            }

        }
        finally {
            // Recycled in finally so the typed array is released even when reading an attribute
            // throws.
            a.recycle();
        }

        // The description is built after both texts are set so it covers both.
        setContentDescription(buildContentDescription());

        updateVisibility();
    }

    public void findViews() {
        LayoutInflater.from(getContext()).inflate(de.talnolor.android.R.layout.haf_view_complex_button, this, true);
        leftImage = findViewById(de.talnolor.common.R.id.image_complex_left_icon);
        titleView = findViewById(de.talnolor.common.R.id.text_complex_title);
        summaryView = findViewById(de.talnolor.common.R.id.text_complex_summary);
        rightImage = findViewById(de.talnolor.common.R.id.image_complex_right_icon);
    }

    public void updateVisibility() {
        // GONE rather than INVISIBLE, so an absent part takes no room in the row.
        leftImage.setVisibility(leftImage.getDrawable() == null ? GONE : VISIBLE);
        rightImage.setVisibility(rightImage.getDrawable() == null ? GONE : VISIBLE);

        titleView.setVisibility(titleView.getText() == null || titleView.getText().length() == 0 ? GONE : VISIBLE);
        summaryView.setVisibility(summaryView.getText() == null || summaryView.getText().length() == 0 ? GONE : VISIBLE);
    }

    /** Sets the image at the left */
    public void setLeftImage(int resId) {
        // Resource id 0 is ignored and keeps the current image; the Drawable overload with null
        // clears it instead.
        if (resId==0) {
            return;
        }
        leftImage.setImageResource(resId);
        updateVisibility();
    }

    /** Sets the image at the left */
    public void setLeftImage(Drawable d) {
        // A null drawable removes the image and hides the view.
        leftImage.setImageDrawable(d);
        updateVisibility();
    }

    /** Sets the image at the right */
    public void setRightImage(int resId) {
        if (resId==0) {
            return;
        }
        rightImage.setImageResource(resId);
        updateVisibility();
    }

    /** Sets the image at the right */
    public void setRightImage(Drawable d) {
        rightImage.setImageDrawable(d);
        updateVisibility();
    }

    /** Sets the title text */
    public void setTitleText(CharSequence text) {
        // Null or empty text hides the title, while the description still joins both texts.
        titleView.setText(text);
        setContentDescription(buildContentDescription());
        updateVisibility();
    }

    /** Sets the title text */
    public void setTitleText(int resId) {
        if (resId==0) {
            return;
        }
        titleView.setText(resId);
        setContentDescription(buildContentDescription());
        updateVisibility();
    }

    /** Sets the summary text */
    public void setSummaryText(CharSequence text) {
        summaryView.setText(text);
        setContentDescription(buildContentDescription());
        updateVisibility();
    }

    /** Sets the summary text */
    public void setSummaryText(int resId) {
        if (resId==0) {
            return;
        }
        summaryView.setText(resId);
        setContentDescription(buildContentDescription());
        updateVisibility();
    }
    
    /**
     * Title and summary are always joined with one space, so an empty summary leaves a trailing
     * space: "Wi-Fi" and "" give "Wi-Fi ".
     */
    public final CharSequence buildContentDescription() {
        StringBuilder sb = new StringBuilder();
        sb.append(titleView.getText()).append(" ");
        sb.append(summaryView.getText());
        return sb.toString();
    }

}
