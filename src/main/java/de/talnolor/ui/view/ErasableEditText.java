/*
 * Wraps an EditText and a clear button inflated from a layout, with setters that forward to the
 * EditText. init inflates the children, gives them new ids, shows the button only while the text
 * is non-empty and makes the button empty the field. It then applies the ErasableEditText XML
 * attributes. Setting the text from attributes passes through the text watcher, so the button's
 * initial visibility follows that text.
 */
package de.talnolor.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import app.util.ViewUtils;

import de.talnolor.android.R;

/**
 * An EditText with a clear button that erases the content of the field.
 */
public class ErasableEditText extends RelativeLayout {
    public ImageView clearButton;
    public EditText editText;

    public ErasableEditText(Context context) {
        super(context);
        init(null);
    }

    public ErasableEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public ErasableEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs);
    }

    /**
     * Returns the current contents as a String built from the Editable.
     */
    public String getText() {
        return editText.getText().toString();
    }

    /**
     * Sets the font color of the hint that is displayed in the edit text.
     */
    public void setEditTextColorHint(int color) {
        editText.setHintTextColor(color);
    }

    /**
     * sets the text which is displayed as a hint in the edit text.
     */
    public void setEditTextHint(int resId) {
        editText.setHint(resId);
    }

    public void setEditTextHint(CharSequence hint) {
        editText.setHint(hint);
    }

    /**
     * Sets the InputType to control the content of the edit text.
     */
    public void setInputType(int type) {
        editText.setInputType(type);
    }

    /**
     * sets the text that is displayed in the edit text
     *
     * @param text the text to display
     */
    public void setText(CharSequence text) {
        editText.setText(text);
    }

    /**
     * Called by every constructor. attrs is null from the single-argument constructor, and
     * obtainStyledAttributes then yields only the defaults below.
     */
    public final void init(AttributeSet attrs) {
        inflate(getContext(), R.layout.haf_view_erasable_edit_text, this);

        editText = findViewById(R.id.input_erasable_edit_text);
        // Once the ids are replaced, the children are reached through these fields and not through
        // the layout's ids.
        editText.setId(ViewUtils.nextId());
        clearButton = findViewById(R.id.image_erasable_edit_text);
        clearButton.setId(ViewUtils.nextId());

        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
            }

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // INVISIBLE rather than GONE keeps the button's space in the RelativeLayout, so
                // the text area does not shift when the button appears.
                boolean notEmpty = charSequence != null && charSequence.length() > 0;
                clearButton.setVisibility(notEmpty ? View.VISIBLE : View.INVISIBLE);
            }
        });

        // Setting null text empties the field and, through the watcher above, hides the button.
        clearButton.setOnClickListener(
                view -> editText.setText(null)
        );

        // apply attributes for view
        TypedArray attributeArray = getContext().getTheme().obtainStyledAttributes(
                attrs,
                R.styleable.ErasableEditText,
                0,
                0
        );
        try {
            editText.setText(attributeArray.getString(R.styleable.ErasableEditText_erasableText));
            editText.setHint(attributeArray.getString(R.styleable.ErasableEditText_erasableHint));

            // -1 means the attribute is absent, which leaves the input type from the inflated
            // layout unchanged.
            int inputType = attributeArray.getInt(R.styleable.ErasableEditText_erasableInputType, -1);
            if (inputType > -1) {
                editText.setInputType(inputType);
            }

            // -1 marks an absent color, so the hint color from the layout stays.
            int hintColor = attributeArray.getColor(R.styleable.ErasableEditText_erasableHintColor, -1);
            if (hintColor != -1) {
                editText.setHintTextColor(hintColor);
            }

            int textAppearance = attributeArray.getResourceId(R.styleable.ErasableEditText_erasableTextAppearance, -1);
            if (textAppearance != -1) {
                ViewUtils.setTextAppearanceSafe(editText, textAppearance);
            }

            // Defaults to Gravity.LEFT, so gravity is applied even when the attribute is missing.
            int gravity = attributeArray.getInt(R.styleable.ErasableEditText_erasableGravity, Gravity.LEFT);
            if (gravity > -1) {
                editText.setGravity(gravity);
            }

            clearButton.setContentDescription(attributeArray.getString(R.styleable.ErasableEditText_erasableClearDescription));
        } finally {
            // Recycling in finally releases the TypedArray even if applying an attribute throws.
            attributeArray.recycle();
        }
    }
}
