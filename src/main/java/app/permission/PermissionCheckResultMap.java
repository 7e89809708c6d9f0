/*
 * Maps permission names to granted flags and answers whether one or all of them are granted, with
 * a readable string form.
 */
package app.permission;

import java.util.HashMap;

import shared.text.builder.support.ItemHelper;

public class PermissionCheckResultMap extends HashMap<String, Boolean> {

    public PermissionCheckResultMap(int capacity) {
        super(capacity);
    }

    public boolean allGranted() {
        // Starts false for an empty map, so no permissions never counts as all granted. For
        // example, {CAMERA: true, ACCESS_FINE_LOCATION: false} ends false.
        boolean allGranted = !this.isEmpty();
        for (String s : this.keySet()) {
            allGranted = allGranted && this.isPermissionGranted(s);
        }
        return allGranted;
    }

    public boolean isPermissionGranted(String permission) {
        // An absent key reads as not granted rather than unboxing a missing value.
        return this.containsKey(permission) && this.get(permission);
    }

    @Override
    public String toString() {
        String asString;
        // An empty map prints EMPTY; otherwise each entry appears as "name: flag; " in the
        // HashMap's iteration order.
        if (this.isEmpty()) {
            asString = "<PermissionCheckResultMap; EMPTY";
        } else {
            asString = "<PermissionCheckResultMap; ";
            for (String key : this.keySet()) {
                asString = asString + key + ": " + this.get(key) + "; ";
            }
        }
        asString = ItemHelper.concat(asString, ">");
        return asString;
    }

}
