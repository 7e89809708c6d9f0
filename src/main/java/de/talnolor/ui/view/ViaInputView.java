/*
 * One row for a via entry: a title, a clickable text field and a delete button, inflated into this
 * horizontal LinearLayout. The constructor fills the title and hint from theme attributes, falling
 * back to string resources. The setters then forward text, click listeners and delete-button
 * visibility to the child views.
 */
package de.talnolor.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import de.talnolor.style.R;

public class ViaInputView extends LinearLayout {

    public TextView titleView;
    public TextView inputView;
    public ImageButton deleteButton;

    public String titleText;
    public String hintText;

    public ViaInputView(Context context) {
        super(context, null);

        setOrientation(HORIZONTAL);

        // A minimum height from the style is kept; only a zero minimum is replaced by the options
        // item height.
        if (getMinimumHeight() == 0) {
            setMinimumHeight(context.getResources().getDimensionPixelSize(R.dimen.haf_options_item_height));
        }

        setGravity(Gravity.START | Gravity.CENTER_VERTICAL);

        LayoutInflater.from(getContext()).inflate(de.talnolor.android.R.layout.haf_view_input_via, this, true);

        titleView = findViewById(de.talnolor.common.R.id.text_via_title);
        inputView = findViewById(de.talnolor.common.R.id.input_via);
        deleteButton = findViewById(de.talnolor.common.R.id.button_via_delete);

        // With null attributes only theme values apply, and a missing title or hint falls back to
        // the default string.
        TypedArray typedArray = getContext().getTheme()
				.obtainStyledAttributes(null, de.talnolor.android.R.styleable.ViaInputView, 0, 0);
        try {
            titleText = typedArray.getString(de.talnolor.android.R.styleable.ViaInputView_viaTitle);
            if (titleText == null) {
                titleText = getContext().getString(de.talnolor.common.R.string.haf_via_title);
            }
            titleView.setText(titleText);
            hintText = typedArray.getString(de.talnolor.android.R.styleable.ViaInputView_viaHint);
            if (hintText == null) {
                hintText = getContext().getString(de.talnolor.common.R.string.haf_hint_via_input);
            }
            inputView.setHint(hintText);
        } finally {
            typedArray.recycle();
        }

    }

    public void setTitle(CharSequence title) {
        titleView.setText(title);
    }

    public void setInputText(String text) {
        inputView.setText(text);
    }

    /**
     * Clicks are routed to the input field only, not to the whole row.
     */
    @Override
    public void setOnClickListener(OnClickListener onClickListener) {
        inputView.setOnClickListener(onClickListener);
    }

    public void setDeleteListener(OnClickListener onClickListener) {
        deleteButton.setOnClickListener(onClickListener);
    }

    public void setDeleteVisibility(int visibilityState) {
        deleteButton.setVisibility(visibilityState);
        // The delete description includes the current text. When the button is hidden or the text
        // is empty, it keeps whatever description it had.
        if (visibilityState == View.VISIBLE && inputView.getText().length() > 0) {
            deleteButton.setContentDescription(getContext().getResources().getString(de.talnolor.common.R.string.haf_descr_via_delete, inputView.getText()));
        }
    }
}
