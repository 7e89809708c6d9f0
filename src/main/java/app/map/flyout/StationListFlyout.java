/*
 * Flyout that shows a MapListFragment of stations under a fixed inflated header. On construction
 * it registers a map event listener and a change listener on the fragment. Either an overlay click
 * on the map or a change reported by the fragment closes the flyout by showing no flyout. onClosed
 * removes both listeners, so later events no longer reach this instance.
 */
package app.map.flyout;

import de.talnolor.data.TalnolorDataTypes;

import android.content.Context;
import android.view.View;

import androidx.fragment.app.Fragment;

import app.map.layer.MobilityMapController;
import app.map.layers.model.LayerItem;
import app.map.listener.MapEventAdapter;
import app.map.overlay2.MapModeController;
import app.map.ui.MapListFragment;

import de.talnolor.android.R;
import de.talnolor.data.TalnolorDataTypes.FlyoutType;
import de.talnolor.maps.screen.BasicMapScreen;

public class StationListFlyout extends MapFlyout {
    public MapListFragment stationListFragment;
    public BasicMapScreen mapScreen;
    public View headerView;
    public ScreenEventListener screenListener;

    public StationListFlyout(Context context, BasicMapScreen mapScreen, MapModeController mapModeController) {
        super(context);
        this.mapScreen = mapScreen;
        screenListener = new ScreenEventListener();
        // This listener is added through mapEvents.addListener and removed through
        // removeMapEventListener, both in onClosed and on overlay click.
        mapScreen.mapEvents.addListener(screenListener);
        this.stationListFragment = new MapListFragment(context, mapScreen, mapModeController);
        this.stationListFragment.setMapListener(new CloseFlyoutListener());
        headerView = View.inflate(context, R.layout.haf_flyout_listview_header, null);
    }


    @Override
    public void onClosed(boolean reason) {
        super.onClosed(reason);
        this.mapScreen.removeMapEventListener(screenListener);
        this.stationListFragment.setMapListener(null);
    }

    @Override
    public boolean hasItems() {
        // Always reports items, so the inherited isExpandable returns true.
        return true;
    }

    @Override
    public Fragment getFragment() {
        return stationListFragment;
    }

    @Override
    public TalnolorDataTypes.FlyoutType getFlyoutType() {
        return TalnolorDataTypes.FlyoutType.LIST;
    }

    @Override
    public View getHeader2() {
        return headerView;
    }

    @Override
    public View getExpandedView2() {
        return null;
    }

    @Override
    public View getBottomView() {
        return null;
    }

    public class CloseFlyoutListener implements MobilityMapController.ChangeListener {
        @Override
        public void onChanged(String key) {
            // Any change closes the flyout; the key is not inspected.
            mapScreen.showFlyoutAnimated((MapFlyout) null, true);
        }
    }

    public class ScreenEventListener extends MapEventAdapter {
        @Override
        public void onOverlayClick(LayerItem event) {
            // The listener removes itself first, so only the first overlay click after opening
            // triggers the close.
            mapScreen.removeMapEventListener(screenListener);
            mapScreen.showFlyoutAnimated((MapFlyout) null, true);
        }
    }
}
