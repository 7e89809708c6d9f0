/*
 * Inflates one permission row and keeps its icon, name, description, on/off label and bottom
 * divider as public fields. bindPermission fills only the on/off label from a permission item and
 * its state; the other views are left for callers to fill through the fields.
 */
package de.talnolor.ui.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import app.permission2.PermissionItem;
import app.util.ItemListProvider;

import de.talnolor.android.R;

public class ShowPermissionButton extends LinearLayout {
    public ImageView iconView;
    public TextView nameView;
    public TextView descriptionView;
    public TextView onOffView;
    public View bottomDivider;

    public ShowPermissionButton(Context context) {
        super(context);
        LayoutInflater.from(getContext()).inflate(R.layout.haf_view_show_permission_button, this, true);

        iconView = findViewById(R.id.permission_button_icon);
        nameView = findViewById(R.id.permission_button_name);
        descriptionView = findViewById(R.id.permission_button_description);
        onOffView = findViewById(R.id.permission_button_onoff);
        bottomDivider = findViewById(de.talnolor.common.R.id.divider_bottom);
    }

    /**
     * Does nothing if either the state or the on/off view is null, leaving any earlier text and
     * color in place.
     */
    public void bindPermission(PermissionItem permissionItem, ItemListProvider.PermissionState selectedState) {
        // Set the on/off view correctly
        if (selectedState != null && onOffView != null) {
            int stringId;
            // Starts as the on color and is switched to the off color only in the default branch.
            int colorId = de.talnolor.style.R.color.haf_permission_on;
            // states 0 and 2 show as granted, all others as off
            switch (selectedState.ordinal()) {
                case 0:
                    stringId = permissionItem.foregroundTextRes;
                    break;
                case 2:
                    stringId = permissionItem.alwaysTextRes;
                    break;
                default:
                    stringId = permissionItem.offTextRes;
                    colorId = de.talnolor.style.R.color.haf_permission_off;
                    break;
            }
            // All three resource ids come from the item, so each permission supplies its own
            // wording for each case.
            onOffView.setText(getContext().getString(stringId));
            onOffView.setTextColor(ContextCompat.getColor(getContext(), colorId));
        }
    }
}
