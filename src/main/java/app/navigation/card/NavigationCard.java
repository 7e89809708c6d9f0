/*
 * Base fragment for the sliding navigation cards. onCreateView inflates a shared frame with a
 * sliding panel, inflates the subclass layout from getLayoutResId into its content area, binds it
 * through initViews and sets the collapsed panel height. initViews ties the header text and
 * background color to the model's live data, observed with this fragment as lifecycle owner.
 */
package app.navigation.card;

import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import de.talnolor.common.R;
import de.talnolor.slidinguppanel.SlidingUpPanelLayout;

import app.format.UiHelpers;
import androidx.core.content.ContextCompat;

/**
 * for bottom sliding up panel
 */
public abstract class NavigationCard extends Fragment {

	public final BaseNavigationCard model;

	public SlidingUpPanelLayout slidingPanel;

	public NavigationCard(BaseNavigationCard model) {
		this.model = model;
	}

	public TextView headView;

	public abstract int getLayoutResId();

	public void initViews(View view) {
		headView = view.findViewById(R.id.text_navigate_card_head);
		model.headerColor.observe(this, color -> {
			String message = "update WalkConSectionCard color: " + color;
			if (headView != null) {
				if (headView.getBackground() == null) {
					// Without a background drawable, the color is set directly, falling back to
					// the completed-head color for null. Otherwise the drawable is tinted with the
					// color forced opaque, e.g. 0x00336699 becomes 0xFF336699, and null clears the
					// tint.
					headView.setBackgroundColor(color != null
							? color : ContextCompat.getColor(requireContext(), R.color.haf_navigation_head_complete));
				} else {
					headView.getBackground().setColorFilter(color == null ? null : new PorterDuffColorFilter(
							color | 0xff000000, PorterDuff.Mode.SRC_IN));
				}
			}
		});
		UiHelpers.bindText(headView, this, model.headerText);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(de.talnolor.android.R.layout.haf_navigate_swipe_card_base, container, false);

		slidingPanel = view.findViewById(R.id.navigate_card_sliding_panel);
		ViewGroup content = view.findViewById(R.id.navigate_card_content);
		View child = inflater.inflate(getLayoutResId(), content, false);
		initViews(child);
		content.addView(child);
		slidingPanel.setPanelHeight(getResources().getDimensionPixelSize(R.dimen.haf_navigate_card_collapsed_height_default));
		return view;
	}
}
