/*
 * Builds a row of a product icon and a checkbox that acts as one checkable item. The whole row is
 * clickable, its checked state lives in the inner checkbox, and every checkbox change is forwarded
 * to one optional listener with the row as the source.
 */
package de.talnolor.ui.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.CheckBox;
import android.widget.Checkable;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import app.util.ViewUtils;

import de.talnolor.android.R;

public class ProductCheckBox extends LinearLayout implements Checkable {
    public ImageView productIcon;
    public CheckBox checkBox;
    /**
     * May be null; CheckBoxChangeListener then drops the event.
     */
    public CheckedChangeListener listener;

    public ProductCheckBox(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
        setClickable(true);
        // Keeps any existing background and adds a clickable one only when none is set.
        if (getBackground() == null) {
            ViewUtils.setClickableBackground(this);
        }
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // attachToRoot is true, so the inflated children become children of this layout, and the
        // findViewById calls below depend on that.
        inflater.inflate(R.layout.haf_view_product_checkbox, this, true);

        productIcon = findViewById(de.talnolor.common.R.id.image_product_icon);
        checkBox = findViewById(de.talnolor.common.R.id.check_my_checkbox);
        checkBox.setOnCheckedChangeListener(new CheckBoxChangeListener());
        // Replaces the id that every inflation of the layout shares with a value from
        // ViewUtils.nextId().
        int id = ViewUtils.nextId();
        checkBox.setId(id);
    }

    @Override
    public void setChecked(boolean checked) {
        checkBox.setChecked(checked);
    }

    @Override
    public boolean isChecked() {
        return checkBox.isChecked();
    }

    @Override
    public boolean performClick() {
        // The state is flipped before super.performClick, so click listeners already see the new
        // state; the flip also fires CheckBoxChangeListener.
        checkBox.setChecked(!checkBox.isChecked());
        return super.performClick();
    }

    @Override
    public void toggle() {
        setChecked(!isChecked());
    }

    public void setProductIcon(Drawable drawable) {
        productIcon.setImageDrawable(drawable);
    }

    public void setProductIcon(int drawableRes) {
        productIcon.setImageResource(drawableRes);
    }

    public void setText(CharSequence text) {
        checkBox.setText(text);
    }

    public void setText(int text) {
        checkBox.setText(text);
    }

    public class CheckBoxChangeListener implements CompoundButton.OnCheckedChangeListener {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if(listener != null) {
                // Fires for programmatic setChecked as well as taps, and reports the row's state,
                // which is the checkbox state.
                listener.onCheckedChanged(ProductCheckBox.this, isChecked());
            }
        }
    }

    public void setOnCheckedChangeListener(CheckedChangeListener listener) {
        this.listener = listener;
    }

    public interface CheckedChangeListener {
        void onCheckedChanged(ProductCheckBox checkBox, boolean isChecked);
    }
}
