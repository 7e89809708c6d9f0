/*
 * Holds the display data and live grant state of one permission row that PermissionAdapter builds
 * and binds. The two constructors differ only in whether the three state label resources are given
 * or left at their defaults.
 */
package app.permission2;

import android.graphics.drawable.Drawable;

import app.ui.binding.ThreadSafeLiveData;
import app.util.ItemListProvider;

import de.talnolor.common.R;

public class PermissionItem {
    /**
     * Starts as REVOKED until PermissionAdapter sets the real state. Observers attached while
     * binding receive every later value.
     */
    public androidx.lifecycle.MutableLiveData<ItemListProvider.PermissionState> state = new ThreadSafeLiveData<>(ItemListProvider.PermissionState.REVOKED);

    public String title;
    public Drawable icon;
    public String description;
    public String[] permissionIds;
    public boolean isLast;
    public final String key;
    /**
     * With the four-argument constructor, both "always" and "foreground" keep the "on" label and
     * off keeps "off". Only the location row passes its own labels.
     */
    public int alwaysTextRes = R.string.haf_settings_permissions_on;
    public int foregroundTextRes = R.string.haf_settings_permissions_on;
    public int offTextRes = R.string.haf_settings_permissions_off;

    public PermissionItem(String title, Drawable icon, String description, String key) {
        this.title = title;
        this.icon = icon;
        this.description = description;
        this.key = key;
    }

    public PermissionItem(String title, Drawable icon, String description, String key, int alwaysTextRes, int foregroundTextRes, int offTextRes) {
        this.title = title;
        this.icon = icon;
        this.description = description;
        this.key = key;
        this.alwaysTextRes = alwaysTextRes;
        this.foregroundTextRes = foregroundTextRes;
        this.offTextRes = offTextRes;
    }
}
