/*
 * Caption row for home modules: a horizontal, vertically centred strip with a text and an optional
 * icon, inflated from a layout. The icon is shown only when the app settings turn it on, and
 * setCaptionText updates the text.
 */
package de.talnolor.home.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.base.AppConfig;

import de.talnolor.android.R;

public class HomeModuleCaptionView extends LinearLayout {
	
	public TextView captionText;
	
	/**
	 * Each constructor ends in initView, so inflation happens the same way whether the view is
	 * built in code or from XML.
	 */
	public HomeModuleCaptionView(Context context) {
		super(context);
		initView();
	}

	public HomeModuleCaptionView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	public HomeModuleCaptionView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initView();
	}

	/**
	 * Inflates into this view (attach true), so the caption and icon become its direct children
	 * and findViewById finds them right after.
	 */
	public final void initView() {
	    setOrientation(HORIZONTAL);
	    setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
		LayoutInflater inflater = LayoutInflater.from(getContext());
        inflater.inflate(R.layout.haf_view_home_module_caption, this, true);
        captionText = findViewById(de.talnolor.common.R.id.home_module_caption_text);

        ImageView iconImage = findViewById(de.talnolor.common.R.id.home_module_caption_image);
        // Settings are skipped in the layout editor, which leaves the icon visible there; at
        // runtime a missing or false HOME_MODULE_CAPTION_SHOW_IMAGE hides it.
        if (iconImage != null && ! isInEditMode()) {
            if (! AppConfig.instance.settings.getBoolean("HOME_MODULE_CAPTION_SHOW_IMAGE", false)) {
                iconImage.setVisibility(GONE);
            }
        }
	}

	/**
	 * A null text is ignored and the previous caption stays, so null cannot be used to clear it.
	 */
	public void setCaptionText(CharSequence text) {
	    if (captionText != null && text != null) {
            captionText.setText(text);
        }
    }

}
