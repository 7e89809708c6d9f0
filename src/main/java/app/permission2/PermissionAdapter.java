/*
 * Builds one settings row per group of Android permission ids and shows each row as a
 * ShowPermissionButton in a RecyclerView. The constructor recognises each group's permission kind
 * and creates a PermissionItem with its title, icon, description and key. It seeds the item's
 * state from ItemListProvider and marks the final row. Binding fills the button's views and
 * observes the item's LiveData state through the given lifecycle owner, so later state changes
 * redraw the button. Taps are forwarded to the listener field, which callers set after
 * construction.
 */
package app.permission2;

import android.Manifest;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.util.ItemListProvider;
import app.util.ViewUtils;

import de.talnolor.common.R;
import de.talnolor.ui.view.ShowPermissionButton;

import androidx.lifecycle.LifecycleOwner;

import java.util.ArrayList;
import java.util.List;

public class PermissionAdapter extends RecyclerView.Adapter {

    public List<PermissionItem> items;
    public Context context;
    /**
     * Instance flag that lets only one storage row be created across all groups, even when READ
     * and WRITE storage appear in separate groups.
     */
    public boolean storageAdded = false;
    public PermissionClickListener listener;
    public final LifecycleOwner lifecycleOwner;

    /**
     * Each String[] in permissionIdGroups yields at most one row. Ids are checked in array order,
     * and the first id that matches a known permission decides the row, because every successful
     * match breaks out of the inner loop.
     */
    public PermissionAdapter(List<String[]> permissionIdGroups, Context context, LifecycleOwner lifecycleOwner) {
        this.context = context;

        List<PermissionItem> items = new ArrayList<>();

        for (String[] permissionIds : permissionIdGroups) {

            PermissionItem item = null;
            for (String permissionId : permissionIds) {
                if (Manifest.permission.READ_CONTACTS.equals(permissionId)) {
                    item = new PermissionItem(
                            context.getString(R.string.haf_settings_permissions_name_contacts),
                            androidx.core.content.ContextCompat.getDrawable(context,  de.talnolor.android.R.drawable.haf_ic_contacts),
                            context.getString(R.string.haf_settings_permissions_contacts_descr),
                            "permission-contacts");

                    break;
                }

                if (Manifest.permission.ACCESS_FINE_LOCATION.equals(permissionId)) {
                    // From Android Q onward the location row offers "always", "foreground" and
                    // "never" labels. Below Q it uses "on", "foreground" and "off". For example,
                    // on API 28 alwaysStringId stays haf_settings_permissions_on and the off label
                    // is haf_settings_permissions_off.
                    int alwaysStringId = R.string.haf_settings_permissions_on;
                    boolean showSelectable = android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q;
                    if (showSelectable) {
                        alwaysStringId = R.string.haf_settings_permissions_always;
                    }
                    item = new PermissionItem(
                            context.getString(R.string.haf_settings_permissions_name_location),
                            androidx.core.content.ContextCompat.getDrawable(context,  de.talnolor.android.R.drawable.haf_ic_location),
                            context.getString(R.string.haf_settings_permissions_location_descr),
                            "permission-location",
                            alwaysStringId,
                            R.string.haf_settings_permissions_foreground,
                            showSelectable ? R.string.haf_settings_permissions_never : R.string.haf_settings_permissions_off
                    );

                    break;
                }

                if (Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(permissionId)
                        || Manifest.permission.READ_EXTERNAL_STORAGE.equals(permissionId)) {
                    // When a storage row already exists, no break happens here. The loop goes on
                    // to test this id against camera, phone state and calendar, then moves to the
                    // group's next id. A group holding only storage ids therefore produces no
                    // second row.
                    if (!storageAdded) {
                        storageAdded = true;
                        item = new PermissionItem(
                                context.getString(R.string.haf_settings_permissions_name_storage),
                                androidx.core.content.ContextCompat.getDrawable(context,  de.talnolor.android.R.drawable.haf_ic_storage),
                                context.getString(R.string.haf_settings_permissions_storage_descr),
                                "permission-storage");
                        break;
                    }
                }

                if (Manifest.permission.CAMERA.equals(permissionId)) {
                    item = new PermissionItem(
                            context.getString(R.string.haf_settings_permissions_name_camera),
                            androidx.core.content.ContextCompat.getDrawable(context,  de.talnolor.android.R.drawable.haf_ic_camera),
                            context.getString(R.string.haf_settings_permissions_camera_descr),
                            "permission-camera");

                    break;
                }

                if (Manifest.permission.READ_PHONE_STATE.equals(permissionId)) {
                    item = new PermissionItem(
                            context.getString(R.string.haf_settings_permissions_name_phone_state),
                            androidx.core.content.ContextCompat.getDrawable(context,  de.talnolor.android.R.drawable.haf_ic_phone),
                            context.getString(R.string.haf_settings_permissions_phone_state_descr),
                            "permission-phonestate");

                    break;
                }

                if (Manifest.permission.READ_CALENDAR.equals(permissionId)) {
                    item = new PermissionItem(
                            context.getString(R.string.haf_settings_permissions_name_calendar),
                            androidx.core.content.ContextCompat.getDrawable(context, de.talnolor.android.R.drawable.haf_ic_calendar),
                            context.getString(R.string.haf_settings_permissions_calendar_descr),
                            "permission-calendar");

                    break;
                }
            }
            // Groups with no recognised id leave item null and are dropped. For kept rows, the
            // state is computed once here from all ids of the group and pushed into the item's
            // LiveData.
            if (item != null) {
                item.permissionIds = permissionIds;
                ItemListProvider.PermissionState state =
                        ItemListProvider.getPermissionState(context, permissionIds);
                item.state.setValue(state);
                items.add(item);
            }
        }
        // Marks the last row so its divider is hidden; if no group produced a row there is
        // nothing to mark.
        if (!items.isEmpty()) {
            items.get(items.size() - 1).isLast = true;
        }
        this.items = items;
        this.lifecycleOwner = lifecycleOwner;
    }


    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever creates PermissionViewHolder
        // instances wrapping a ShowPermissionButton.
        PermissionViewHolder viewHolder = (PermissionViewHolder) holder;
        PermissionItem item = items.get(position);
        LifecycleOwner owner = this.lifecycleOwner;

        ShowPermissionButton button = (ShowPermissionButton) viewHolder.itemView;
        ViewUtils.setImageOrHide(button.iconView, item.icon);
        TextView titleView = button.nameView;
        if (titleView != null) {
            titleView.setText(item.title);
        }
        TextView descriptionView = button.descriptionView;
        if (descriptionView != null) {
            descriptionView.setText(item.description);
        }
        // LiveData delivers the current state when the owner becomes active and again on each
        // change, so button.bindPermission re-renders the row whenever something updates
        // item.state.
        item.state.observe(owner, state -> button.bindPermission(item, state));
        // Hides the divider under the last row, using the isLast flag set in the constructor.
        ViewUtils.setVisibilityOr(button.bottomDivider, !item.isLast, View.GONE);
        viewHolder.itemView.setOnClickListener(view -> {
            // The listener is read at click time, not at bind time, so a listener assigned after
            // binding still receives taps. With no listener the tap is ignored.
            PermissionClickListener clickListener = this.listener;
            if (clickListener != null) {
                clickListener.onPermissionClick(item);
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Rows are built in code rather than inflated. They fill the parent's width and wrap their
        // own height.
        ShowPermissionButton button = new ShowPermissionButton(parent.getContext());
        button.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new PermissionViewHolder(button);
    }

    public static class PermissionViewHolder extends RecyclerView.ViewHolder {
        public PermissionViewHolder(ShowPermissionButton button) {
            super(button);
        }
    }

    /**
     * Callback that receives the tapped row's PermissionItem, including its permissionIds, so the
     * receiver can act on that group.
     */
    public interface PermissionClickListener {
        void onPermissionClick(PermissionItem item);
    }
}
