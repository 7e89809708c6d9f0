/*
 * A vertical LinearLayout that inflates a settings-group layout into itself and exposes its title
 * view and entry list for callers to fill.
 */
package de.talnolor.maps.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import de.talnolor.android.R;
import de.talnolor.ui.view.CustomListView;

public class MobilityMapSettingsGroup extends LinearLayout {

    /**
     * The view displaying the name of this group
     */
    public TextView titleView;
    /**
     * The list containing all entries for this group
     */
    public CustomListView entryList;

    public MobilityMapSettingsGroup(Context context) {
        super(context);
        setOrientation(VERTICAL);
        // Inflating with this as root attaches the layout's children, so the two lookups below
        // find them.
        LayoutInflater.from(getContext()).inflate(R.layout.haf_view_mobilitymap_settings_group, this);
        titleView = findViewById(de.talnolor.common.R.id.text_mobilitymap_settings_group_title);
        entryList = findViewById(de.talnolor.common.R.id.list_mobilitymap_settings_entries);
    }

}
