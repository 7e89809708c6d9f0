/*
 * Shows a summary of selected options with an optional reset button, built from a fixed inflated
 * layout and configured by XML attributes. setDescriptionText formats the text into
 * descriptionFormat and styles the part before it as a label. The static helpers turn a
 * SummaryProvider's summary into the text and the visibility to pass in. Swiping starts disabled,
 * and the swipe background's visibility follows setSwipeEnabled.
 */
package de.talnolor.ui.view;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.TextAppearanceSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import app.util.SummaryProvider;
import app.util.ViewUtils;

import de.talnolor.android.R;

import androidx.core.content.ContextCompat;

/**
 * A HorizontalSwipeLayout showing a description of the selected options,
 * with an optional button to reset them.
 */
public class OptionDescriptionView extends HorizontalSwipeLayout {
    public ImageButton resetButton;
    public TextView descriptionView;
    public View swipeBackground;
    public View dividerTop;
    public String descriptionFormat;
    public String descriptionText;
    public int labelStyle;
    public View clickableBackground;
    public View background;

    /**
     * Delegates with null attrs; readAttributes then resolves every attribute default from the
     * theme.
     */
    public OptionDescriptionView(Context context) {
        this(context, null);
    }

    public OptionDescriptionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Set on the field directly, before readAttributes, so the swipe background found there
        // starts hidden; the setSwipeEnabled override would touch swipeBackground before it
        // exists.
        swipeEnabled = false;
        readAttributes(attrs);
    }

    public OptionDescriptionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        swipeEnabled = false;
        readAttributes(attrs);
    }

    public final void readAttributes(AttributeSet attrs) {
        // Attached immediately so the findViewById calls below find the inflated children.
        LayoutInflater.from(getContext()).inflate(R.layout.haf_view_option_description, this, true);

        dividerTop = findViewById(de.talnolor.common.R.id.view_options_divider_top);
        descriptionView = findViewById(de.talnolor.common.R.id.text_option_description);
        resetButton = findViewById(de.talnolor.common.R.id.button_option_reset);
        clickableBackground = findViewById(de.talnolor.common.R.id.view_options_clickable_background);
        background = findViewById(de.talnolor.common.R.id.view_options_background);

        swipeBackground = findViewById(de.talnolor.common.R.id.view_swipe_background);
        ViewUtils.setVisibilityOr(swipeBackground, swipeEnabled, View.GONE);

        final TypedArray array = getContext().getTheme().obtainStyledAttributes(attrs, R.styleable.OptionDescriptionView, 0, 0);
        try {
            // The integer attribute is passed straight to setVisibility, so it must hold VISIBLE,
            // INVISIBLE or GONE; a missing attribute means VISIBLE.
            if (resetButton != null)
                resetButton.setVisibility(array.getInteger(R.styleable.OptionDescriptionView_optionResetVisibility, View.VISIBLE));
            if (dividerTop != null)
                dividerTop.setVisibility(array.getInteger(R.styleable.OptionDescriptionView_optionDividerTopVisibility, View.VISIBLE));
            if (descriptionView != null) {
                int descriptionColor = array.getColor(
                        R.styleable.OptionDescriptionView_optionTextColor,
                        ContextCompat.getColor(getContext(), de.talnolor.style.R.color.haf_text_normal)
                );
                descriptionView.setTextColor(descriptionColor);
                int descriptionMaxLines = array.getInt(R.styleable.OptionDescriptionView_optionDescriptionMaxLines, 0);
                // Zero or negative leaves the TextView's own line limit.
                if (descriptionMaxLines > 0) descriptionView.setMaxLines(descriptionMaxLines);
            }
            labelStyle = array.getResourceId(R.styleable.OptionDescriptionView_optionLabelStyle, R.style.HaCon_Text_OptionDescription_Label);
            descriptionFormat = array.getString(R.styleable.OptionDescriptionView_optionDescriptionFormat);
            // The format receives the description as its only argument.
            if (descriptionFormat == null)
                descriptionFormat = getContext().getString(de.talnolor.common.R.string.haf_options_description);

            // Transparent mode clears the drawables of both background views.
            if (array.getBoolean(R.styleable.OptionDescriptionView_optionTransparent, false)) {
                if (clickableBackground != null) clickableBackground.setBackground(null);
                if (background != null) background.setBackground(null);
            }
        } finally {
            array.recycle();
        }
    }

    /**
     * Sets the description using the descriptionFormat passed in this view's
     * attributes. The text in front of the description is styled with the
     * label style.
     */
    public void setDescriptionText(CharSequence description) {
        // Null clears the text and content description but leaves descriptionText at its previous
        // value.
        if (description == null) {
            descriptionView.setText(null);
            setContentDescription(null);
            return;
        }

        // Concatenation keeps only the characters and drops any spans, as String.format does for
        // %s too.
        descriptionText = "" + description;

        SpannableString descriptionString = new SpannableString(String.format(
                descriptionFormat, description));

        // The label length assumes the description ends the formatted text: with format "Options:
        // %s" and "fast", 13 minus 4 gives 9, which styles "Options: ". Zero or less applies no
        // span.
        int labelLength = descriptionString.length() - descriptionText.length();
        if (labelLength > 0)
            descriptionString.setSpan(
                    new TextAppearanceSpan(getContext(), labelStyle), 0,
                    labelLength, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        descriptionView.setText(descriptionString);
        // The content description uses a separate string resource with the plain text.
        setContentDescription(getResources().getString(
                de.talnolor.common.R.string.haf_descr_options, descriptionText));
    }

    public static CharSequence getDescriptionText(SummaryProvider optionsRestrictions,
                                                  Resources resources) {
        // A null provider and an empty summary both yield the none text; otherwise the summary is
        // parsed as HTML.
        if (optionsRestrictions == null) {
            return resources.getText(de.talnolor.common.R.string.haf_options_none);
        }

        String description = optionsRestrictions.getSummary();
        if (description == null || description.length() == 0) {
            return resources.getText(de.talnolor.common.R.string.haf_options_none);
        }

        return Html.fromHtml(description);
    }

    /**
     * Returns the visibility of the description: gone if the option
     * restrictions have no description, otherwise visible.
     */
    public static int getDescriptionVisibility(SummaryProvider optionsRestrictions) {
        // Matches getDescriptionText: GONE exactly where that method would return the none text.
        if (optionsRestrictions == null) {
            return GONE;
        }

        String description = optionsRestrictions.getSummary();
        if (description == null || description.length() == 0) {
            return GONE;
        }
        return VISIBLE;
    }

    public void setDividerTopVisibility(int visibility) {
        // Unlike readAttributes, these setters do not null-check the view, so the inflated layout
        // must contain it.
        this.dividerTop.setVisibility(visibility);
    }

    public void setResetButtonVisibility(int visibility) {
        resetButton.setVisibility(visibility);
    }

    public void setResetClickListener(OnClickListener listener) {
        resetButton.setOnClickListener(listener);
    }

    @Override
    public void setSwipeEnabled(boolean swipeEnabled) {
        super.setSwipeEnabled(swipeEnabled);
        // Keeps the swipe background shown only while swiping is enabled.
        ViewUtils.setVisibilityOr(swipeBackground, swipeEnabled, View.GONE);
    }
}
