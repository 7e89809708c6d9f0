/*
 * Opens an info board for a location picked from history. HciHelper builds a StationTableScreen
 * for it from the current screen, and that screen is pushed onto the navigation stack.
 */
package app.ui.selection;

import android.view.View;

import app.base.ScreenHost;
import app.talnolor.hcihelper.HciHelper;
import app.stationtable.BoardType;
import app.stationtable.StationTableScreen;
import app.ui.BaseFragment;

import de.talnolor.data.Location;

public class LocationRouteHandler extends LocationSelectListener {
    public LocationRouteHandler(ScreenHost host) {
        super(host);
    }

    @Override
    public void onLocationSelected(View item, Location location) {
        BaseFragment source = host.getNavigationStack().getScreenOrRoot(false);
        StationTableScreen screen = HciHelper.createScreenForLocation(host.getContext(),
                source, new StationTableScreen.TabSelection(null, BoardType.INFO), location, null);

        // HciHelper may return null, and then nothing is pushed.
        if (screen != null) {
            host.getNavigationStack().pushScreen(screen, source, 7);
        }
    }
}
