/*
 * Closes the help screen when the toolbar's navigation button is tapped, by finishing the activity
 * it was built with.
 */
package app.emergency.help;

import android.view.View;

public class NavigationClickListener implements View.OnClickListener {
    public final EmergencyHelpActivity activity;

    public NavigationClickListener(EmergencyHelpActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
