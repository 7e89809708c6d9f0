/*
 * Builds a list of up to maxVias via rows, each a ViaInputView that may be followed by a duration
 * button, and addresses them later by position. Each rebuild removes all children and creates new
 * ones, with ids 65536 + i for inputs and 131072 + i for duration buttons. The setters look these
 * ids up with findViewById. Duration buttons exist only when the VIA_DURATION_ENABLED setting read
 * in readAttributes is true.
 */
package de.talnolor.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import app.base.AppConfig;
import app.format.UiHelpers;

import de.talnolor.style.R;

import app.convert.ConverterUtils;

public class ViaListView extends LinearLayout {

	public CharSequence titleBase;

	/**
	 * Number of rows built; 0 hides the whole view.
	 */
	public int maxVias = 1;
	public boolean durationEnabled;

	public ViaListView(Context context) {
		super(context);
		rebuildViews();
		readAttributes(null);
	}

	public ViaListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		readAttributes(attrs);
	}

	public ViaListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		readAttributes(attrs);
	}

	public final void readAttributes(AttributeSet attrs) {
		// Read from the app settings on each call, defaulting to false, before the rows are
		// rebuilt.
		durationEnabled = AppConfig.instance.settings.getBoolean("VIA_DURATION_ENABLED", false);

		TypedArray typedArray = getContext().getTheme()
				.obtainStyledAttributes(attrs, de.talnolor.android.R.styleable.ViaListView, 0, 0);
		try {
			titleBase = typedArray.getString(de.talnolor.android.R.styleable.ViaListView_viaListTitle);
		} finally {
			typedArray.recycle();
		}

		rebuildViews();
	}

	public final void rebuildViews() {
		// Earlier rows are discarded along with their texts and listeners, so callers must set
		// these again after setMaxVias.
		removeAllViews();
		for (int i = 0; i < maxVias; i++) {
			ViaInputView view = new ViaInputView(getContext());
			view.setMinimumHeight(getResources().getDimensionPixelSize(R.dimen.haf_options_item_height));
			final CharSequence newTitle;
			if (titleBase != null) {
				// A number is appended only when there is more than one via, e.g. base "Via" with
				// maxVias 2 gives "Via 1" and "Via 2". Without titleBase, the row's default title
				// is used.
				newTitle = titleBase + (maxVias > 1 ? " " + (i + 1) : "");
			} else {
				newTitle = view.titleView.getText().toString() + (maxVias > 1 ? " " + (i + 1) : "");
			}
			view.setTitle(newTitle);
			// The fixed offsets map a position to ids, e.g. pos 1 gives input id 65537 and
			// duration id 131073.
			view.setId(65536 + i);
			addView(view);

			if (durationEnabled) {
				ComplexButton viaDurationButton = (ComplexButton) LayoutInflater.from(getContext())
						.inflate(de.talnolor.android.R.layout.haf_view_via_duration, this, false);
				viaDurationButton.setId(131072 + i);
				if (maxVias > 1) {
					viaDurationButton.setTitleText(viaDurationButton.titleView.getText() + " " + (i + 1));
				}
				addView(viaDurationButton);
			}
		}
		setVisibility(maxVias > 0 ? View.VISIBLE : View.GONE);
	}

	public final void setMaxVias(int count) {
		this.maxVias = count;
		rebuildViews();
	}

	/**
	 * Takes effect only on the next rebuildViews, for example through setMaxVias.
	 */
	public void setTitleBase(CharSequence titleBase) {
		this.titleBase = titleBase;
	}

	public void setViaDeleteListener(final int pos, OnClickListener onClickListener) {
		// pos must be below maxVias, since findViewById returns null for an id that was not built.
		ViaInputView view = findViewById(65536 + pos);
		view.setDeleteListener(onClickListener);
	}

	public void setViaDeleteVisibility(final int pos, int visibilityState) {
		ViaInputView view = findViewById(65536 + pos);
		view.setDeleteVisibility(visibilityState);
	}


	public void setViaClickListener(final int pos, OnClickListener onClickListener) {
		findViewById(65536 + pos).setOnClickListener(onClickListener);
	}

	public void setViaInputText(final int pos, String name) {
		ViaInputView viaInputView = findViewById(65536 + pos);
		viaInputView.setInputText(name);
	}

	public void setDurationClickListener(final int index, OnClickListener onClickListenerDuration) {
		View viaDurationView = findViewById(131072 + index);
		// Returns without effect when duration buttons are off or the index has no row.
		if (viaDurationView == null)
			return;
		viaDurationView.setOnClickListener(onClickListenerDuration);
	}

	public void setDurationEnabled(final int index, boolean enabled) {
		View viaDurationView = findViewById(131072 + index);
		if (viaDurationView == null)
			return;
		viaDurationView.setEnabled(enabled);
	}

	public void setDurationValue(final int index, int value) {
		ComplexButton button = findViewById(131072 + index);
		if (button == null)
			return;
		// The raw value goes through ConverterUtils.toDuration before UiHelpers formats it as the
		// summary.
		button.setSummaryText(UiHelpers.formatDuration(getContext(), ConverterUtils.toDuration(value)));
	}
}
