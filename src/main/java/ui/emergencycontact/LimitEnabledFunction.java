/*
 * Decides from app settings whether another emergency contact may be added.
 */
package ui.emergencycontact;

import app.base.AppConfig;

import app.util.ItemList;

import androidx.arch.core.util.Function;

public class LimitEnabledFunction implements Function {

    public LimitEnabledFunction(EmergencyContactViewModel viewModel) {
    }

    @Override
    public Object apply(Object o) {
        ItemList input = (ItemList) o;
        final boolean limitEnabled = AppConfig.instance.settings.getBoolean(
                "EMERGENCY_CONTACT_LIMIT_ENABLED", false);

        // With the limit on and the default maximum of 5, 4 contacts give true and 5 give false; a
        // null list gives false.
        if (limitEnabled) {
            return input != null && input.size() < AppConfig.instance.settings.getInt(
                    "EMERGENCY_CONTACT_MAX_COUNT", 5);
        }

        // With the limit off, adding always stays possible.
        return true;
    }
}
