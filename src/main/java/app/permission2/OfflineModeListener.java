/*
 * Checked-change handler that stores the toggle state as "1" or "0" under the on/off mode key in
 * the home settings. It does this only when the configured search method is hybrid; other methods
 * leave settings unchanged. The button passed to the constructor is not kept.
 */
package app.permission2;

import android.widget.CompoundButton;

import app.base.HomeSettings;

import de.talnolor.app.MainConfig;
import de.talnolor.ui.view.OnlineOfflineSearchButton;

public class OfflineModeListener implements CompoundButton.OnCheckedChangeListener {

    public OfflineModeListener(OnlineOfflineSearchButton button) {

    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        HomeSettings settings = HomeSettings.getInstance();

        if (settings == null) throw new NullPointerException();

        MainConfig.SearchMethod method = MainConfig.instance.getSearchMethod();

        if (method == MainConfig.SearchMethod.HYBRID) {
            settings.rmsSettings.put("rmsonoffmode", isChecked ? "1" : "0");
        }
    }
}
