/*
 * Shows one navigation step of a transfer as a grid row. The constructor inflates the row layout
 * into this view and looks up its parts. setNavigationElement then fills the icon, texts,
 * distance, message and attribute lists, dividers, the line graphic and a spoken description from
 * the element, skipping any part missing from the layout. setShowBottomDivider only stores a flag,
 * so it must be called before setNavigationElement to take effect.
 */
package de.talnolor.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.gridlayout.widget.GridLayout;

import app.config.messages.MessagesMapping;
import app.push.IndexedList;
import app.push.NavigationElement;
import app.push.Transfer;
import app.push.TripInfo;
import app.format.UiHelpers;
import app.connection.details.SimpleAttributeListAdapter;
import app.connection.details.ViewListAdapter;
import app.util.ImageUtils;
import app.util.ViewUtils;

import de.talnolor.common.R;
import de.talnolor.ui.view.perl.PerlView;

/**
 * Displays a single {@link NavigationElement} of a {@link Transfer} as a line.
 */
public class IVNavigationLineView extends GridLayout {

	/**
	 * Line graphic drawn beside the step; styled from the transfer destination's line style and
	 * from colorIndex.
	 */
	public PerlView perlView;

	public ImageView instructionIconView;
	public TextView streetTextView;
	public TextView instructionTextView;
	public TextView distanceTextView;

	public CustomListView productAttrList;
	public CustomListView upperMessageList;

	public Transfer lineInfo;
	public NavigationElement navigationElement;
	public int colorIndex;

	/**
	 * Visibility value taken from the theme; it decides whether the start part of the bottom
	 * divider can be shown.
	 */
	public int dividerStartVisibility;

	public boolean showBottomDivider = false;

	public IVNavigationLineView(Context context) {
		super(context, null);

		setMinimumHeight(context.getResources().getDimensionPixelSize(R.dimen.haf_min_conn_line_height));

		LayoutInflater.from(getContext()).inflate(de.talnolor.android.R.layout.haf_view_ivnavigation_line, this, true);
		setFocusable(false);
		setImportantForAccessibility(IMPORTANT_FOR_ACCESSIBILITY_NO);

		// Keeps any background already set by the theme or layout, adding a clickable background
		// only when there is none.
		if (getBackground() == null) {
			ViewUtils.setClickableBackground(this);
		}

		perlView = findViewById(R.id.perl);
		instructionIconView = findViewById(R.id.image_instruction_icon);
		streetTextView = findViewById(R.id.text_street);
		instructionTextView = findViewById(R.id.text_instruction);
		distanceTextView = findViewById(R.id.text_instruction_distance);
		productAttrList = findViewById(R.id.product_attr_list);
		upperMessageList = findViewById(R.id.rt_upper_message_list);

		// take the clickability from the theme, clickable by default
		setImportantForAccessibility(IMPORTANT_FOR_ACCESSIBILITY_YES);
		// Reads android:clickable from the theme with no attribute set, so only theme values
		// count; when the attribute is absent, the row is clickable.
		TypedArray clickable = getContext().getTheme().obtainStyledAttributes(null, new int[] {android.R.attr.clickable}, 0, 0);
		try {
			setClickable(clickable.getBoolean(0, true));
		} finally {
			clickable.recycle();
		}
		TypedArray attrs = getContext().obtainStyledAttributes(new int[]{de.talnolor.style.R.attr.perlDividerStartVisibility});
		// The attribute value, 2 by default, indexes ViewUtils.seekSteps; the result is later
		// compared with View.VISIBLE.
		dividerStartVisibility = ViewUtils.seekSteps[attrs.getInteger(0, 2)];
		attrs.recycle();
	}

	/**
	 * Stores the inputs and refreshes every part from them. It can be called again for a new
	 * element, and each call builds new adapters for the lists.
	 */
	public final void setNavigationElement(@NonNull Transfer lineInfo, @NonNull NavigationElement navigationElement, int colorIndex) {
		this.lineInfo = lineInfo;
		this.navigationElement = navigationElement;
		this.colorIndex = colorIndex;

		if (productAttrList != null) {
			IndexedList<TripInfo> attrs = navigationElement.getAttributes();
			SimpleAttributeListAdapter attrListAdapter = new SimpleAttributeListAdapter(getContext(), attrs, null);
			productAttrList.setAdapter(attrListAdapter);
		}

		if (upperMessageList != null) {
			// The message list is shown only when the element has messages, filled from the
			// container mapped to the key "NavigationElement".
			if (navigationElement.getMessageCount() > 0) {
				upperMessageList.setVisibility(View.VISIBLE);

				MessagesMapping messagesMapping = MessagesMapping.getInstance(getContext());
				upperMessageList.setAdapter(new ViewListAdapter<>(getContext(), messagesMapping.containers.get("NavigationElement"), navigationElement, false));
			} else {
				upperMessageList.setVisibility(View.GONE);
			}
		}

		// bottom dividers
		ViewUtils.setVisibilityOr(findViewById(R.id.divider_bottom), showBottomDivider, GONE);
		// The main bottom divider follows showBottomDivider; its start part also needs the theme
		// visibility to be VISIBLE.
		ViewUtils.setVisibilityOr(findViewById(R.id.divider_bottom_start), showBottomDivider &&
				dividerStartVisibility == View.VISIBLE, GONE);

		Drawable productDrawable = ImageUtils.loadProductDrawable(getContext(), this.navigationElement);

		ImageView instructionIconView = this.instructionIconView;
		if (instructionIconView != null) {
			instructionIconView.setImageDrawable(productDrawable);
		}

		TextView instructionTextView = this.instructionTextView;
		if (instructionTextView != null) {
			instructionTextView.setText(this.navigationElement.getDescription());

			// A null description hides the instruction text.
			if (this.navigationElement.getDescription() == null) {
				this.instructionTextView.setVisibility(View.GONE);
			}
		}

		TextView streetNameTextView = this.streetTextView;
		if (streetNameTextView != null) {
			streetNameTextView.setText(this.navigationElement.getName());

			// A null name hides the street text.
			if (this.navigationElement.getName() == null) {
				this.streetTextView.setVisibility(View.GONE);
			}
		}

		TextView distanceTV = this.distanceTextView;
		if (distanceTV != null) {
			// A distance of zero or less hides the distance text.
			if (this.navigationElement.getDistance() > 0) {
				distanceTV.setText(UiHelpers.formatDistance(getContext(), this.navigationElement.getDistance()));
				distanceTV.setVisibility(View.VISIBLE);
			} else {
				distanceTV.setVisibility(View.GONE);
			}
		}

		PerlView perlView = this.perlView;
		if (perlView != null) {
			perlView.setLineStyle(this.lineInfo.getDestination().getLineStyle());
			perlView.setColor(this.colorIndex);
		}

		// Example: description "Turn left", formatted distance D and name "Main St" give "Turn
		// left, D ", because the street is added only when there is no description. With no
		// description the result is ", D Main St, ".
		String instructionText = this.navigationElement.getDescription() != null ? this.navigationElement.getDescription() : "";
		String distanceText = UiHelpers.formatDistance(getContext(), this.navigationElement.getDistance());
		String streetText = this.navigationElement.getName();
		String spaces = " ";
		String streetSpaces = streetText != null && this.navigationElement.getDescription() == null ? streetText + ", " : "";

		setContentDescription(
				new StringBuilder(instructionText)
						.append(", ").append(distanceText).append(spaces).append(streetSpaces)
						.toString());
	}

	public void setShowBottomDivider(boolean show) {
		showBottomDivider = show;
	}
}
