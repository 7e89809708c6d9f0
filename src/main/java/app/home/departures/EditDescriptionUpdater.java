/*
 * Shows or hides the home screen's edit hint, which states how many modules are hidden.
 * HomeFragment.refreshModules posts it to the main thread, and it reads that fragment's hint view
 * and module store directly.
 */
package app.home.departures;

import android.content.res.Resources;
import android.view.View;

import app.base.AppConfig;

import de.talnolor.common.R;

public class EditDescriptionUpdater implements Runnable {
    public final HomeFragment home;

    public EditDescriptionUpdater(HomeFragment home) {
        this.home = home;
    }

    @Override
    public void run() {
        // The hint view is only looked up in onCreateView, so before that there is nothing to
        // update.
        if (home.editDescription == null) {
            return;
        }
        if (!AppConfig.instance.isHomeScreenEditable() || home.moduleStore.getHiddenModules().isEmpty()) {
            home.editDescription.setVisibility(View.GONE);
            return;
        }
        int numModules = home.moduleStore.getHiddenModules().size();
        Resources res = home.requireContext().getResources();
        // The count is passed twice, once to pick the plural form and once as the format argument;
        // for example, 2 hidden modules put 2 into the plural text.
        home.editDescription.setText(res.getQuantityString(R.plurals.haf_action_edit_home_screen_description, numModules, numModules));
        home.editDescription.setVisibility(View.VISIBLE);
    }
}
