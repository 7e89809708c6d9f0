/*
 * Creates the map screen for the host activity on the main thread, using the expanding variant
 * when the configuration enables it. The task submits only after the screen is stored on the
 * activity. If maps are disabled or the activity has another type, it submits at once.
 */
package app.startup.tasks;

import android.app.Activity;

import app.base.AppConfig;
import app.base.TalnolorBaseActivity;
import app.base.ScreenHost;
import app.startup.StartupPhase;
import app.startup.StartupTask;
import app.startup.TaskSubmitter;
import app.util.AppUtils;

import de.talnolor.maps.screen.BasicMapScreen;
import de.talnolor.maps.screen.ExpandingMapScreen;

public class MapScreenTask extends StartupTask {

    public MapScreenTask(final TaskSubmitter submitter) {
        super(StartupPhase.NORMAL, submitter);
    }

    @Override
    public void run() {
        final Activity activity = getContext();
        // Maps need a TalnolorBaseActivity host, which is also used as the ScreenHost below.
        if (!AppUtils.mapsEnabled || !(activity instanceof TalnolorBaseActivity)) {
            submit();
        } else {
            AppUtils.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    final BasicMapScreen screen;
                    if (AppConfig.instance.isExpandingMapEnabled()) {
                        screen = new ExpandingMapScreen("picker", (ScreenHost) activity, null, true, true);
                    } else {
                        screen = new BasicMapScreen(null, (ScreenHost) activity, null);
                    }
                    ((TalnolorBaseActivity) activity).mapScreen = screen;
                    // Submitting from inside the runnable keeps startup waiting until the map
                    // screen has been assigned to the activity.
                    MapScreenTask.this.submit();
                }
            });
        }
    }

}
