/*
 * A clickable composite button showing an icon and a label, inflated from one of two layouts
 * chosen by the static flag QuickactionView.textNextToIcon at construction. With text next to the
 * icon, separate ImageView and TextView children hold the icon and label, and divider views can be
 * toggled. Otherwise a single Button carries the text with the icon drawn above it. Every setter
 * branches on textRight, because only the fields belonging to the inflated layout are assigned.
 */
package de.talnolor.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.util.ViewUtils;

import de.talnolor.android.R;

/**
 * Reusable button with icon and label
 *
 */
public class QuickActionButton extends RelativeLayout {

	// Configuration
	public boolean textRight;

	// Views and Drawables
	public ImageView icon;
	/**
	 * label and icon are assigned only when textRight is true, and button only when it is false.
	 */
	public TextView label;
	public Button button;

	public QuickActionButton(Context context) {
		// No attributes are given, so the views are inflated without an initial icon or text.
		super(context);
		initAttributes(null);
	}

	public QuickActionButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		initAttributes(attrs);
	}

	public QuickActionButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initAttributes(attrs);
	}

	public final void initAttributes(AttributeSet attrs) {
		setClickable(true);
		// The flag is read once, so changing it later does not affect buttons that already exist.
		textRight = QuickactionView.textNextToIcon;

		LayoutInflater inflater = LayoutInflater.from(getContext());
		final int layoutId = textRight ? R.layout.haf_button_quickaction_text_right : R.layout.haf_button_quickaction;
		// The inflated views are attached directly to this layout, so findViewById below can
		// locate them.
		inflater.inflate(layoutId, this, true);

		if (textRight) {
			icon = findViewById(de.talnolor.common.R.id.quickaction_button_icon);
			label = findViewById(de.talnolor.common.R.id.quickaction_button_text);
		}
		else {
			button = findViewById(de.talnolor.common.R.id.quickaction_button);
		}

		// An icon or text attribute that is not set yields null, which leaves that slot empty.
		TypedArray array = getContext().getTheme().obtainStyledAttributes(attrs, R.styleable.QuickActionButton, 0, 0);
		try {
			if (textRight) {
				icon.setImageDrawable(array.getDrawable(R.styleable.QuickActionButton_quickActionIcon));
				label.setText(array.getText(R.styleable.QuickActionButton_quickActionText));
			}
			else {
				// Places the icon in the top drawable slot, above the button text.
				button.setCompoundDrawablesWithIntrinsicBounds(null, array.getDrawable(R.styleable.QuickActionButton_quickActionIcon), null, null);
				button.setText(array.getText(R.styleable.QuickActionButton_quickActionText));
			}
		}
		finally {
			array.recycle();
		}
	}

	/**
	 * Shows or hides the horizontal divider of the layout with the text next to the icon,
	 * using {@link View#setVisibility(int)}.
	 */
	public void setHorizontalDivider(boolean visible) {
		if (textRight) {
			// Only the text-next-to-icon layout has dividers; in the other layout the call does
			// nothing. Hiding uses GONE, so the divider takes no space.
			ViewUtils.setVisibilityOr(findViewById(de.talnolor.common.R.id.quickaction_button_horizontal_divider), visible, View.GONE);
		}
	}

	public void setImageDrawable(int drawableResId) {
		if (textRight) {
			icon.setImageResource(drawableResId);
		}
		else {
			// Resource id 0 leaves the left, right and bottom slots without a drawable.
			button.setCompoundDrawablesWithIntrinsicBounds(0, drawableResId, 0, 0);
		}
	}

	public void setText(String text) {
		if (textRight) {
			label.setText(text);
		}
		else {
			button.setText(text);
		}
	}

	/**
	 * @see #setHorizontalDivider(boolean)
	 */
	public void setVerticalDivider(boolean visible) {
		if (textRight) {
			ViewUtils.setVisibilityOr(findViewById(de.talnolor.common.R.id.quickaction_button_vertical_divider), visible, View.GONE);
		}
	}
}
