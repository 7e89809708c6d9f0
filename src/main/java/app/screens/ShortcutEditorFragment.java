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
import app.text.TextBuilder;
import app.ui.BaseFragment;
import app.util.AppUtils;

import de.talnolor.common.R;

import g.i.b.c.a;
import g.i.b.c.b;
import g.i.b.c.c_2;

/**
 * This screen is used to edit the shortcut name.
 */
public class ShortcutEditorFragment extends BaseFragment
{
	public ShortcutTarget shortcutData;
	
	
	/** The input for the name of the shortcut. */
	public EditText nameInput;
	
	/** Checkbox whether to automatically start the request when the shortcut is used */
	public CheckBox autoRequestCheck;
	
	/** Checkbox whether to use the current time as start time. */
	public CheckBox currentTimeCheck;
	
	/** The submit button. */
	public Button addButton;
	
	public View rootView;
	
	public ShortcutEditorFragment(BaseFragment parent, final ShortcutTarget shortcutData)
	{
		this.shortcutData = shortcutData;

		scheduleAction(parent, () -> {
			AppUtils.hideKeyboard(getContext(), rootView);
		});
	}
	
	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		
		requestMenuSetup();
		
		setTitle2(context.getString(R.string.haf_shortcut_editor_screen_title));
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
		Bundle savedInstanceState)
	{
		rootView = inflater.inflate(de.talnolor.android.R.layout.haf_screen_shortcut_editor, container, false);
		
		autoRequestCheck = (CheckBox) rootView.findViewById(R.id.check_auto_request);
		
		currentTimeCheck = (CheckBox) rootView.findViewById(R.id.check_current_time);
		
		addButton = (Button) rootView.findViewById(R.id.btn_shortcut_add);
		
		nameInput = (EditText) rootView.findViewById(R.id.input_shortcut_name);

		ShortcutTarget target = shortcutData;
		Context labelContext = requireContext();
		int targetType = target.targetType;
		String label;
		// Type 1 labels a station request as "<location> - <depart|arrival>", type 2 a connection
		// as "<start> <arrow> <target>"; any other type leaves the name empty, so the add button
		// starts disabled.
		if (targetType != 1) {
			label = targetType != 2 ? ""
					: target.connectionRequest.start.getName() + " " + labelContext.getString(de.talnolor.android.R.string.haf_arrow_right) + " "
					+ target.connectionRequest.target.getName();
		} else {
			String direction = labelContext.getString(target.stationRequest.departure ? R.string.haf_shortcut_editor_screen_depart
					: R.string.haf_shortcut_editor_screen_arrival);
			label = target.stationRequest.location.getName() + " - " + direction;
		}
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
				// An empty name disables submit, which matches the non-empty label check made when
				// the shortcut is built.
				boolean enable = s.length() != 0;
				
				addButton.setEnabled(enable);
			}
		});

		addButton.setOnClickListener(v -> {
			// Nothing is built unless c_2.a reports true, but the screen is closed either way.
			if (c_2.a(requireContext())) {
				shortcutData.searchRequested = autoRequestCheck.isChecked();
				shortcutData.timeRequested = currentTimeCheck.isChecked();

				Context context = requireContext();

				// unique id for the shortcut
				String id = TextBuilder.create("").append(new DateTime().getMillis()).toString();

				a shortcutInfo = new a();
				shortcutInfo.a_4 = context;
				shortcutInfo.b = id;
				shortcutInfo.d = nameInput.getText().toString();
				shortcutInfo.e = IconCompat.createWithResource(requireContext(),
						shortcutData.targetType == 2 ?
								de.talnolor.android.R.mipmap.haf_icon_connection : de.talnolor.android.R.mipmap.haf_icon_station
				);
				shortcutInfo.c = new Intent[] { shortcutData.createIntent(requireContext()) };

				// These checks run after the fields are set and throw out of the click handler;
				// the name check cannot trip while the button is disabled for empty text.
				if (TextUtils.isEmpty(shortcutInfo.d)) {
					throw new IllegalArgumentException("Shortcut must have a non-empty label");
				} else if (shortcutInfo.c == null || shortcutInfo.c.length == 0) {
					throw new IllegalArgumentException("Shortcut must have an intent");
				} else {
					Context shortcutInfoCompat = requireContext();
					Intent resultIntent = null;

					// On API 26 and later the ShortcutManager supplies the callback intent; below
					// that an empty Intent is used so the PendingIntent can still be created.
					if (Build.VERSION.SDK_INT >= 26) {
						resultIntent = shortcutInfoCompat.getSystemService(ShortcutManager.class).createShortcutResultIntent(shortcutInfo.a());
					}

					if (resultIntent == null) {
						resultIntent = new Intent();
					}

					shortcutInfo.a(resultIntent);
					// Request code 0 and flags 0 mean every shortcut reuses the same broadcast
					// PendingIntent slot.
					PendingIntent shortcutCallbackIntent = PendingIntent.getBroadcast(getContext(), 0, resultIntent, 0);

					Context context1 = requireContext();
					IntentSender intent = shortcutCallbackIntent.getIntentSender();

					// On API 26 and later pinning goes through ShortcutManager; older devices fall
					// back to the launcher INSTALL_SHORTCUT broadcast, and only when c_2.a is true
					// again.
					if (Build.VERSION.SDK_INT >= 26) {
						context1.getSystemService(ShortcutManager.class).requestPinShortcut(shortcutInfo.a(), intent);
					} else if (c_2.a(context1)) {
						Intent shortcutAddedIntent = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
						shortcutInfo.a(shortcutAddedIntent);

						// With a callback sender the broadcast is ordered so that b receives the
						// final result; without one it is sent as a plain broadcast.
						if (intent == null) {
							context1.sendBroadcast(shortcutAddedIntent);
						}  else {
							context1.sendOrderedBroadcast(shortcutAddedIntent, null,
									new b(intent), null, -1, null, null);
						}
					}
				}
			}

			handleBack();
		});
		
		return rootView;
	}

	@Override
	public void markResumed() {
		super.markResumed();
		// Recomputes the enabled state on resume, because the text watcher only fires on edits and
		// the prefilled label may be empty.
		addButton.setEnabled(nameInput.getText().length() != 0);
	}
}
