/*
 * Lets the user name and configure a home-screen shortcut for a ShortcutTarget. The name field is
 * prefilled from the target, and the add button stays enabled only while the name is non-empty.
 * Pressing add copies both checkboxes into the target, builds a ShortcutInfoCompat whose intent
 * comes from that target, and asks the launcher to pin it. The screen then closes, pinned or not.
 */
package app.screens;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.ShortcutManager;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;

import androidx.core.graphics.drawable.IconCompat;

import app.push.DateTime;
import app.shortcuts.ShortcutTarget;
import shared.text.builder.support.ItemHelper;
import app.ui.BaseFragment;
import app.util.AppUtils;

import de.talnolor.common.R;

import androidx.core.content.pm.ShortcutInfoCompat;
import androidx.core.content.pm.ShortcutManagerCompat;

/**
 * This screen is used to edit the shortcut name.
 */
public class ShortcutEditorFragment extends BaseFragment
{
	/**
	 * Changed in place when add is pressed: searchRequested and timeRequested are overwritten from
	 * the checkboxes.
	 */
	public ShortcutTarget shortcutData;
	
	
	/** The input for the name of the shortcut. */
	public EditText nameInput;
	
	/** Checkbox whether to automatically start the request when the shortcut is used */
	public CheckBox autoRequestCheck;
	
	/** Checkbox whether to use the current time as start time. */
	public CheckBox currentTimeCheck;
	
	/** The submit button. */
	public Button addButton;
	
	/**
	 * Kept so the scheduled keyboard-hiding action can reach the view after onCreateView has set
	 * it.
	 */
	public View rootView;
	
	public ShortcutEditorFragment(BaseFragment parent, final ShortcutTarget shortcutData)
	{
		this.shortcutData = shortcutData;

		// The lambda reads rootView when it runs, not when it is scheduled.
		scheduleAction(parent, () -> {
			AppUtils.hideKeyboard(getContext(), rootView);
		});
	}
	
	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		
		requestMenuSetup();
		
		setTitle(context.getString(R.string.haf_shortcut_editor_screen_title));
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
		Bundle savedInstanceState)
	{
		rootView = inflater.inflate(de.talnolor.android.R.layout.haf_screen_shortcut_editor, container, false);
		
		autoRequestCheck = rootView.findViewById(R.id.check_auto_request);
		
		currentTimeCheck = rootView.findViewById(R.id.check_current_time);
		
		addButton = rootView.findViewById(R.id.btn_shortcut_add);
		
		nameInput = rootView.findViewById(R.id.input_shortcut_name);

		ShortcutTarget target = shortcutData;
		Context labelContext = requireContext();
		int targetType = target.sourceType;
		String label;
		// The label depends on sourceType. 1 gives the start name, " - " and the depart or arrival
		// text, chosen by departureFlag. 2 gives start, arrow and target, e.g. "A → B". Any other
		// type gives an empty name.
		if (targetType != 1) {
			label = targetType != 2 ? ""
					: target.requestSource.startLocation.getName() + " " + labelContext.getString(de.talnolor.android.R.string.haf_arrow_right) + " "
					+ target.requestSource.target.getName();
		} else {
			String direction = labelContext.getString(target.requestData.departureFlag ? R.string.haf_shortcut_editor_screen_depart
					: R.string.haf_shortcut_editor_screen_arrival);
			label = target.requestData.startLocation.getName() + " - " + direction;
		}
		// The text is set before the watcher is added, so this prefill does not update the button;
		// markResumed does.
		nameInput.setText(label);
		
		nameInput.addTextChangedListener(new TextWatcher()
		{
			@Override
			public void afterTextChanged(Editable s) {
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count)
			{				
				// An empty name disables add, and any non-empty text, even whitespace, enables it.
				boolean enable = s.length() != 0;
				
				addButton.setEnabled(enable);
			}
		});

		addButton.setOnClickListener(v -> {
			// Nothing is built unless the launcher can pin shortcuts, but the screen is closed either way.
			if (ShortcutManagerCompat.isRequestPinShortcutSupported(requireContext())) {
				// The checkbox states are copied into shortcutData before createIntent is called
				// on it below.
				shortcutData.searchRequested = autoRequestCheck.isChecked();
				shortcutData.timeRequested = currentTimeCheck.isChecked();

				Context context = requireContext();

				// unique id for the shortcut
				String id = ItemHelper.newBuilder("").append(new DateTime().getMillis()).toString();

				// The id is the current time in milliseconds as text. The icon is the connection
				// icon for sourceType 2 and the station icon otherwise.
				ShortcutInfoCompat shortcutInfo = new ShortcutInfoCompat.Builder(context, id)
						.setShortLabel(nameInput.getText().toString())
						.setIcon(IconCompat.createWithResource(requireContext(),
								shortcutData.sourceType == 2 ?
										de.talnolor.android.R.mipmap.haf_icon_connection : de.talnolor.android.R.mipmap.haf_icon_station))
						.setIntent(shortcutData.createIntent(requireContext()))
						.build();
				// The result intent lets the launcher report back through a broadcast once the
				// shortcut is pinned.
				Intent resultIntent = ShortcutManagerCompat.createShortcutResultIntent(context, shortcutInfo);
				// Request code 0 with FLAG_IMMUTABLE; the launcher fires this broadcast once the
				// shortcut is pinned.
				PendingIntent shortcutCallbackIntent = PendingIntent.getBroadcast(getContext(), 0, resultIntent, PendingIntent.FLAG_IMMUTABLE);
				ShortcutManagerCompat.requestPinShortcut(context, shortcutInfo, shortcutCallbackIntent.getIntentSender());
			}

			handleBack();
		});
		
		return rootView;
	}

	@Override
	public void markResumed() {
		super.markResumed();
		// This re-applies the non-empty rule, since the watcher never saw the prefilled label.
		addButton.setEnabled(nameInput.getText().length() != 0);
	}
}
