/*
 * Renders one connection-group tab with an icon, a group name and optional summaries of the
 * shortest duration and changes across a list of connections. Display flags are read from XML
 * attributes in the constructors. The texts are recomputed only inside updateViews, which runs
 * once after inflation with no list and again on each setConnectionHolder call. setSelectionGroup
 * and setEmptyTexts only store values, so they must be called before the next setConnectionHolder
 * to show up. The accessibility description is rebuilt from the group name, the stored long
 * duration text and the position given to setSelectedItemPosition.
 */
package de.talnolor.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.format.UiHelpers;
import app.push.ConnectionList;
import app.util.ImageUtils;
import app.util.TextLength;
import app.util.ViewUtils;

import de.talnolor.android.R;
import de.talnolor.data.request.connection.groups.SelectionGroupConfiguration;

import androidx.core.content.ContextCompat;

public class ConnectionGroupItemView extends LinearLayout {

    public boolean showDuration;
    public boolean showChanges;
    /**
     * True when both summaries are off; updateViews then removes the text container and spacer, so
     * only the icon and name remain.
     */
    public boolean compactMode;

    public Context context;

    /**
     * Long-form duration used only in the content description; it is replaced only when a minimum
     * duration was found, so otherwise it keeps its last value.
     */
    public String durationText = "";

    public ImageView iconView;

    public TextView durationView;

    public TextView changesView;

    public TextView nameView;
    /**
     * Placeholders shown when no minimum can be computed, for example before any connection list
     * arrives.
     */
    public String emptyStartText = "";
    public String emptyChangesText = "";
    public int selectedPosition;
    public int totalItems;

    /**
     * Null until setSelectionGroup; while null, no icon is loaded, both summaries show the
     * placeholders and the name shows "--".
     */
    public SelectionGroupConfiguration selectionGroup;

    public ConnectionGroupItemView(Context context) {
        super(context);
        initAttributes(context, null);
    }

    public ConnectionGroupItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);
    }

    public ConnectionGroupItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs);
    }

    /**
     * Reads the two display flags from the styled attributes, using the boolean resources as
     * defaults when an attribute is absent, and recycles the TypedArray in finally so it is
     * released even if a lookup throws.
     */
    public final void initAttributes(Context context, AttributeSet attrs) {
        TypedArray attributes = getContext().getTheme().obtainStyledAttributes(attrs, R.styleable.ConnectionGroupItemView, 0, 0);
        try {
            showDuration = attributes.getBoolean(R.styleable.ConnectionGroupItemView_groupShowDuration, getContext().getResources().getBoolean(R.bool.haf_connection_group_show_duration));
            showChanges = attributes.getBoolean(R.styleable.ConnectionGroupItemView_groupShowChanges, getContext().getResources().getBoolean(R.bool.haf_connection_group_show_changes));

            compactMode = !showChanges && !showDuration;
        } finally {
            attributes.recycle();
        }

        this.context = context;

        // A background set from XML or a style is kept; only a view without one gets the toggle
        // background.
        if(getBackground() == null) {
            setBackgroundResource(R.drawable.haf_button_complex_toggle);
        }
    }

    /**
     * Returns null without a group; otherwise the literal name, or if that is null the string that
     * getStringByName resolves from nameId.
     */
    public final String getSelectionGroupName() {
        if(selectionGroup == null) {
            return null;
        }

        return selectionGroup.getName() != null ? selectionGroup.getName() : UiHelpers.getStringByName(context, selectionGroup.getNameId(), null);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();

        // In the layout editor the child views are never looked up, so they stay null and no
        // update runs.
        if(isInEditMode()) {
            return;
        }

        iconView = findViewById(de.talnolor.common.R.id.image_conngroupitem_icon);
        durationView = findViewById(de.talnolor.common.R.id.text_conngroupitem_duration);
        changesView = findViewById(de.talnolor.common.R.id.text_conngroupitem_changes);
        nameView = findViewById(de.talnolor.common.R.id.text_conngroupitem_name);

        // Called with no list, so the summaries start out as the empty placeholders.
        updateViews(null);
    }

    public void setConnectionHolder(ConnectionList connectionList) {
        updateViews(connectionList);
    }


    public void setEmptyTexts(String emptyStart, String emptyChanges) {
        emptyStartText = emptyStart;
        emptyChangesText = emptyChanges;
    }

    /**
     * Stores the position for the description, so index 2 of 5 items is announced as 3 of 5, and
     * refreshes the description right away.
     */
    public void setSelectedItemPosition(int selectedPosition, int totalItems) {
        // we use position starting at 1 for the accessibility label
        this.selectedPosition = selectedPosition + 1;
        this.totalItems = totalItems;
        setContentDescription(buildContentDescription());
    }

    public void setSelectionGroup(SelectionGroupConfiguration group) {
        selectionGroup = group;
    }

    /**
     * Recomputes icon, summaries, name, compact-mode visibility and description from the current
     * group and the given list; a null list leaves both summaries at their placeholders.
     */
    public final void updateViews(ConnectionList connectionList) {
        // load icon
        Drawable icon = null;
        if(selectionGroup != null && selectionGroup.getIcon() != null) {
            // Icons are found by name: an icon value of bus looks up the drawable
            // haf_button_group_bus in the app package; getIdentifier returns 0 when none exists,
            // and the broken-file drawable is logged and shown instead.
            String resourceName = "haf_button_group_" + selectionGroup.getIcon();
            int resourceId = getContext().getResources().getIdentifier(resourceName, "drawable", getContext().getPackageName());
            if(resourceId == 0) {
                Log.i("ConnGroupItemView", "Could not find connection group icon '" + resourceName + "'");
                icon = ContextCompat.getDrawable(getContext(), de.talnolor.common.R.drawable.haf_file_broken);
            } else {
                icon = ContextCompat.getDrawable(getContext(), resourceId);
            }
        }
        ViewUtils.setImageDrawableSafe(iconView, ImageUtils.flatten(icon, true));

        if(durationView != null) {
            String durationText = emptyStartText;
            if(selectionGroup != null) {
                // Integer.MAX_VALUE marks that no connection was seen; the loop keeps the smallest
                // duration, so durations 45, 30 and 60 give 30. An empty or null list leaves the
                // marker and thus the placeholder.
                int firstDuration = Integer.MAX_VALUE;
                if(connectionList != null) {
                    for(int i = 0; i < connectionList.getCount(); i++) {
                        firstDuration = Math.min(connectionList.getConnectionAt(i).getDuration(), firstDuration);
                    }
                }
                if(firstDuration != Integer.MAX_VALUE) {
                    durationText = UiHelpers.formatShortDuration(this.getContext(), firstDuration);
                }
                // The same minimum also feeds the long text read by buildContentDescription.
                if(firstDuration != Integer.MAX_VALUE) {
                    this.durationText = UiHelpers.formatDurationMinutes(this.getContext(), firstDuration, TextLength.LONG);
                }
            }
            durationView.setText(durationText);

            // When showDuration is false the view is GONE, but this.durationText above is still
            // updated for the description.
            ViewUtils.setVisibilityOr(durationView, showDuration, View.GONE);
        }

        if(changesView != null) {
            String changesText = emptyChangesText;
            if(selectionGroup != null) {
                // Same minimum search as for durations, here over getRideTime values, with the
                // result inserted as a string into the short changes resource.
                int firstChanges = Integer.MAX_VALUE;
                if(connectionList != null) {
                    for(int i = 0; i < connectionList.getCount(); i++) {
                        firstChanges = Math.min(connectionList.getConnectionAt(i).getRideTime(), firstChanges);
                    }
                }
                if(firstChanges != Integer.MAX_VALUE) {
                    changesText = context.getResources().getString(de.talnolor.common.R.string.haf_changes_short, String.valueOf(firstChanges));
                }
            }
            changesView.setText(changesText);

            ViewUtils.setVisibilityOr(changesView, showChanges, View.GONE);
        }

        if(nameView != null) {
            CharSequence name = getSelectionGroupName();
            // A missing group or name shows "--" instead of an empty label.
            nameView.setText(name != null ? name : "--");
        }

        // In compact mode the text container and spacer are removed from the layout; otherwise
        // they are shown.
        ViewUtils.setVisibilityOr(findViewById(de.talnolor.common.R.id.text_conngroupitem), !compactMode, View.GONE);
        ViewUtils.setVisibilityOr(findViewById(de.talnolor.style.R.id.spacer), !compactMode, View.GONE);

        setContentDescription(buildContentDescription());
    }

    /**
     * Returns null without a group name, which clears the description. Otherwise it fills in the
     * name, the long duration text, the 1-based position and the total; before
     * setSelectedItemPosition both numbers are 0.
     */
    public final CharSequence buildContentDescription() {
        String selectionGroupName = getSelectionGroupName();
        if(selectionGroupName == null) {
            return null;
        }
        return context.getString(de.talnolor.common.R.string.haf_descr_conn_cluster, selectionGroupName, durationText, selectedPosition, totalItems);
    }
}
