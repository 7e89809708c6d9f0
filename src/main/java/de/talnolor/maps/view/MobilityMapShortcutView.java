/*
 * Builds one toggle button per quick selection group marked as a shortcut in the manager's
 * mobility map config, and keeps each button's checked state in two-way sync with the manager's
 * layer settings. setManager must run first: it stores the manager weakly, inflates buttons tagged
 * with their group, and hides the view when none result. While attached, SettingsChangeListener is
 * registered on the settings and pushes each group's enabled state into its button. Toggling a
 * button writes the group flag and its items' layers, time or traffic into the controller, then
 * notifies it. The shared updatingChecks flag stops each direction from echoing back into the
 * other.
 */
package de.talnolor.maps.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import app.map.layer.MobilityMapController;
import app.map.overlay2.MapLayerManager;
import app.push.DateTime;

import de.talnolor.android.R;
import de.talnolor.maps.pojo.QuickSelectionGroup;
import de.talnolor.maps.pojo.QuickSelectionItem;
import de.talnolor.tracking.Webbug;
import de.talnolor.ui.view.ComplexToggleButton;

import shared.text.builder.support.ItemHelper;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * Displays one or more {@link ComplexToggleButton}s containing shortcut buttons for quick
 * selection groups.
 */
public class MobilityMapShortcutView extends LinearLayout {

    /**
     * The manager holding the shortcut configurations
     */
    public WeakReference<MapLayerManager> managerRef;
    /**
     * Whether there are shortcuts to be shown
     */
    public boolean hasVisibleShortcuts;
    /**
     * Whether this layout is currently updating check states. Will avoid infinite loops between click
     * listeners and change listeners.
     */
    public boolean updatingChecks = false;
    /**
     * The listener listening for changes in settings
     */
    public SettingsChangeListener settingsListener;


    /**
     * Every constructor creates settingsListener so the same instance exists for both registration
     * in onAttachedToWindow and removal in onDetachedFromWindow.
     */
    public MobilityMapShortcutView(Context context) {
        super(context);
        initListeners();
    }

    public MobilityMapShortcutView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initListeners();
    }

    public MobilityMapShortcutView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initListeners();
    }

    public final void initListeners() {
        settingsListener = new SettingsChangeListener();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The reference is null before setManager and may be cleared later; in either case nothing
        // is registered.
        MapLayerManager manager = managerRef != null ? managerRef.get() : null;
        if (manager != null && manager.isLayerEnabled()) {
            manager.layerSettings.listeners.add(settingsListener);
            // Called once right away so the buttons match the current settings at attachment,
            // without waiting for a change.
            settingsListener.onChanged(null);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        MapLayerManager manager = managerRef != null ? managerRef.get() : null;
        if (manager != null && manager.isLayerEnabled()) {
            // Uses the same condition as registration so only a listener that was added gets
            // removed.
            manager.layerSettings.removeListener(settingsListener);
        }
    }

    /**
     * Sets the manager for which this view is supposed to be used.
     *
     * @param manager The manager
     */
    @SuppressWarnings("initialization")
    public void setManager(MapLayerManager manager) {
        // Held weakly so this view does not keep the manager alive.
        managerRef = new WeakReference<>(manager);

        if (manager.isLayerEnabled()) {
            LayoutInflater inflater = LayoutInflater.from(getContext());
            for (QuickSelectionGroup qsg : manager.config.getMobilityMap().getQuickSelectionGroup()) {
                // getShortcut is a Boolean; null counts as false, so only groups explicitly marked
                // as shortcuts get a button.
                if (qsg.getShortcut() == null || !qsg.getShortcut()) {
                    continue;
                }
                // attachToRoot is false so the button takes this parent's layout params but is
                // added only after its setup, by addView below.
                @SuppressLint("WrongViewCast") ComplexToggleButton cb = (ComplexToggleButton) inflater.inflate(R.layout.haf_view_mobilitymap_shortcut_button, this, false);
                cb.setTag(qsg);
                cb.setOnCheckedChangeListener(new ShortcutCheckedListener());
                cb.setOnClickListener(new ShortcutClickListener());

                // Looks the string up by name in the app package; a null or unknown key yields 0
                // and the button text is cleared.
                @SuppressLint("DiscouragedApi") int nameRes = qsg.getNameKey() != null ? getContext().getResources().getIdentifier(qsg.getNameKey(), "string", getContext().getApplicationInfo().packageName) : 0;
                if (nameRes != 0) {
                    cb.setText(nameRes);
                } else {
                    cb.setText(null);
                }

                // When the drawable name is missing or unknown, the icon from the layout stays.
                @SuppressLint("DiscouragedApi") int iconRes = qsg.getImageKey() != null ? getContext().getResources().getIdentifier(qsg.getImageKey(), "drawable", getContext().getApplicationInfo().packageName) : 0;
                if (iconRes != 0) {
                    cb.setImageResource(iconRes);
                }

                updateContentDescription(cb, qsg.getTalkbackKey(), cb.isSelected());


                // Pre-checks the button from settings only while they are not yet loaded and the
                // group is enabled.
                if (!manager.layerSettings.loaded && manager.layerSettings.isGroupEnabled(qsg)) {
                    cb.setChecked(true);
                }

                addView(cb);
            }
        }

        // False when the layer is disabled or no group is a shortcut, and then the view is set to
        // GONE; a true value leaves the visibility unchanged.
        hasVisibleShortcuts = manager.isLayerEnabled() && getChildCount() > 0;
        if (!hasVisibleShortcuts) {
            setVisibility(GONE);
        }
    }

    /**
     * @param cb           The shortcut button to set the content description on
     * @param talkbackKey  The key of the string to use for
     *                     {@link de.talnolor.common.R.string#haf_descr_productfilter_item_text}, may be null
     * @param checkedState The selection/check state of the button
     */
    public final void updateContentDescription(ComplexToggleButton cb, @Nullable String talkbackKey, boolean checkedState) {
        // Resolves the talkback string by name; when found, the description combines it with the
        // activated or deactivated text chosen by checkedState, and otherwise the description is
        // cleared.
        @SuppressLint("DiscouragedApi") int talkbackTextRes = talkbackKey != null ? getContext().getResources().getIdentifier(talkbackKey, "string", getContext().getApplicationInfo().packageName) : 0;

        if (talkbackTextRes != 0) {
            cb.setContentDescription(getContext().getResources()
                    .getString(de.talnolor.common.R.string.haf_descr_productfilter_item_text,
                            getContext().getResources().getString(talkbackTextRes),
                            checkedState ? getContext().getResources().getString
                                    (de.talnolor.common.R.string.haf_descr_productfilter_item_activated)
                                    : getContext().getResources().getString
                                    (de.talnolor.common.R.string.haf_descr_productfilter_item_deactivated)));
        } else {
            cb.setContentDescription(null);
        }
    }

    /**
     * Listener that is notified when the mobility map settings change. This listener triggers updates
     * of the selection/check state of shortcut CompoundButtons.
     */
    public class SettingsChangeListener implements MobilityMapController.ChangeListener {
        @Override
        public void onChanged(String reason) {
            for (int i = 0; i < getChildCount(); i++) {
                // Skipping while updatingChecks is set stops re-entry when
                // ShortcutCheckedListener's notifyChanged calls back here during its own write.
                if (getChildAt(i).getTag() == null || !(getChildAt(i).getTag() instanceof QuickSelectionGroup) || updatingChecks) {
                    continue;
                }

                QuickSelectionGroup qsg = (QuickSelectionGroup) getChildAt(i).getTag();

                MapLayerManager manager = managerRef != null ? managerRef.get() : null;
                if (manager == null) {
                    // A cleared manager ends the whole pass, leaving the remaining buttons
                    // unchanged.
                    return;
                }
                // Setting the flag around setChecked makes ShortcutCheckedListener return early,
                // so syncing a button never writes back into the settings.
                updatingChecks = true;
                ((ComplexToggleButton) getChildAt(i)).setChecked(manager.layerSettings.isGroupEnabled(qsg));
                updatingChecks = false;
            }
        }
    }

    /**
     * Listener that will be notified when a shortcut button is toggled.
     */
    public class ShortcutCheckedListener implements ComplexToggleButton.CheckedChangeListener {
        @Override
        public void onCheckedChanged(ComplexToggleButton buttonView, boolean isChecked) {
            // During a sync pass this returns before anything else, so the content description is
            // not updated for programmatic check changes.
            if (buttonView.getTag() == null || !(buttonView.getTag() instanceof QuickSelectionGroup) || updatingChecks) {
                return;
            }

            updateContentDescription(buttonView, ((QuickSelectionGroup) buttonView.getTag()).getTalkbackKey(), isChecked);

            QuickSelectionGroup qsg = (QuickSelectionGroup) buttonView.getTag();

            MapLayerManager manager = managerRef != null ? managerRef.get() : null;
            if (manager == null) {
                return;
            }

            updatingChecks = true;
            MobilityMapController controller = manager.layerSettings;
            List<QuickSelectionGroup> groups = controller.config.getMobilityMap().getQuickSelectionGroup();
            // layerFlags is indexed in parallel with the config's group list; for example, the
            // third group gives index 2 and sets layerFlags[2].
            int index = groups.indexOf(qsg);
            controller.layerFlags[index] = isChecked;

            // Set all visible layers and toggle other parameters
            QuickSelectionGroup group = groups.get(index);
            if (group != null && group.isButtonModifiesSettingsEnabled()) {
                // For each item, only the first matching branch applies: a layer reference or a
                // VIEW_MODE setting toggles that layer, TIME sets the current DateTime or null,
                // and TRAFFIC sets level 0 or -1; every branch requires quick selection to be
                // explicitly enabled.
                for (QuickSelectionItem item : group.getQuickSelectionItem()) {
                    if (item.getLayerRef() != null && item.getQuickSelectionEnabled() != null && item.getQuickSelectionEnabled()) {
                        controller.setLayerEnabled(controller.getLayerKey(item), isChecked);
                    } else if (item.getSettingsRef() != null && ItemHelper.hasSetting(item, "VIEW_MODE") && item.getQuickSelectionEnabled() != null && item.getQuickSelectionEnabled()) {
                        controller.setLayerEnabled(controller.getLayerKey(item), isChecked);
                    } else if (item.getSettingsRef() != null && ItemHelper.hasSetting(item, "TIME") && item.getQuickSelectionEnabled() != null && item.getQuickSelectionEnabled()) {
                        controller.setDateTime(isChecked ? new DateTime() : null);
                    } else if (item.getSettingsRef() != null && ItemHelper.hasSetting(item, "TRAFFIC") && item.getQuickSelectionEnabled() != null && item.getQuickSelectionEnabled()) {
                        controller.setTrafficLevel(isChecked ? 0 : -1);
                    }
                }
            }
            // The reason names the group, such as "group-2"; since updatingChecks is still set,
            // this view's own SettingsChangeListener skips every button during this notification.
            controller.notifyChanged("group-" + index);
            updatingChecks = false;
        }
    }

    /**
     * Listener that will be notified when a shortcut button is clicked
     */
    public class ShortcutClickListener implements OnClickListener {
        @Override
        public void onClick(View view) {
            // Only tracks the press; the state change is handled by ShortcutCheckedListener.
            Webbug.trackEvent("mobilitymap-quickfilter-pressed");
        }
    }
}
