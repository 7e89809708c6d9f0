/*
 * Shows a Transfer section of a connection as a line with one row per navigation element.
 * buildStopovers picks between real segment rows, a loading placeholder or no rows, and moves
 * state from COLLAPSED to LOADING to LOADED. Each row chains its perl view into viewListener after
 * the previous one. Tapping a row frames that segment on a map, either in the activity's map
 * screen or in a newly pushed map screen. Both createExpandedViews and createCollapsedViews return
 * empty lists.
 */
package app.connection.details;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import app.base.MapScreenController;
import app.base.ScreenHost;
import app.format.UiHelpers;
import app.map.api.MapOptions;
import app.map.layer.MapOverlay;
import app.push.Connection;
import app.push.NavigationElement;
import app.push.Transfer;
import app.ui.BaseFragment;
import app.util.AppUtils;
import app.util.PerlProgressManager;
import app.util.ProductIcon;
import app.util.ViewUtils;

import de.talnolor.app.MainConfig;
import de.talnolor.common.R;
import de.talnolor.data.GeoPoint;
import de.talnolor.maps.screen.BasicMapScreen;
import de.talnolor.ui.view.IVNavigationLineView;
import de.talnolor.ui.view.LoadingLineView;
import de.talnolor.ui.view.ProductLineView;
import de.talnolor.ui.view.perl.PerlView;

import java.util.ArrayList;
import java.util.List;

public class ConnectionLineSection extends ConnectionSection {

    /**
     * Starts COLLAPSED; LOADED makes every later buildStopovers call return early.
     */
    public LineState state = LineState.COLLAPSED;
    /**
     * When true, buildStopovers returns right after making sure stopViews exists.
     */
    public boolean prepared;
    public PerlView lineView;

    public ConnectionLineSection(@NonNull ScreenHost screen, Connection journey,
                                 int index, PerlProgressManager manager,
                                 ProductLineView.PartialSearchListener listener) {
        super(screen, journey, index, manager, listener);

        // We need a transfer section
        if (!(journey.getSection(index) instanceof Transfer)) {
            // Every cast to Transfer in this class relies on this check.
            throw new IllegalArgumentException("IVNavigationViewProvider requires IVConSection!");
        }
    }

    @Override
    public void buildStopovers() {
        if (stopViews == null) {
            stopViews = new ArrayList<>();
        }
        // Repeated calls keep the existing rows instead of building and registering them again.
        if (prepared || state == LineState.LOADED) {
            return;
        }

        Transfer section = (Transfer) this.section;
        if (section.hasSegments() || section.hasContent()) {
            // Unregisters the loading placeholder's perl; progressDone is reset only if that perl
            // was actually registered.
            if (viewListener.views.remove(lineView)) {
                viewListener.progressDone = false;
            }
            stopViews.clear();
            // Already loaded: build the views of the navigation elements if available
            if (section.hasSegments()) {
                // The first segment's perl follows the section's own perlView, and each later one
                // follows its predecessor, so the perls form one ordered chain.
                PerlView prevView = perlView;
                for (int i = 0; i < section.getSegments().size(); i++) {
                    IVNavigationLineView lineView = new IVNavigationLineView(activity.getContext());
                    lineView.setShowBottomDivider(context.getResources().getBoolean(R.bool.haf_dividers_enabled));
                    ViewUtils.setClickableBackground(lineView);
                    // Each listener captures its segment index, which selects the points to show
                    // on the map.
                    lineView.setOnClickListener(new LineClickListener(i));
                    NavigationElement segment = (NavigationElement) section.getSegments().get(i);
                    lineView.setNavigationElement(section, segment, ProductIcon.create(context, this.section).getProductCode());
                    stopViews.add(lineView);

                    viewListener.addViewAfter(lineView.perlView, prevView, -1, -1);

                    prevView = lineView.perlView;
                }
            }
            // Set even when only content and no segments exist, leaving stopViews empty.
            state = LineState.LOADED;
        } else if (state == LineState.COLLAPSED) {
            // Not loaded yet, show a loading line
            LoadingLineView loadingView = new LoadingLineView(activity.getContext());
            // The placeholder's perl is kept in lineView so it can be removed from viewListener
            // once the data arrives.
            loadingView.setMinimumHeight(activity.getContext().getResources().getDimensionPixelSize(R.dimen.haf_min_conn_line_height));
            stopViews.clear();
            stopViews.add(loadingView);
            lineView = loadingView.perlView;
            lineView.setColor(ProductIcon.create(context, this.section).getProductCode());
            lineView.setLineStyle(section.getDestination().getLineStyle());
            viewListener.addViewAfter(lineView, perlView, -1, -1);

            // A later call with still no data takes the final branch.
            state = LineState.LOADING;
        } else {
            // Not collapsed and data is not loaded, yet
            stopViews.clear();
            // Reached only from LOADING with still no data: rows are cleared and the state becomes
            // LOADED, so later calls return early.
            state = LineState.LOADED;
        }
    }

    @Override
    public List<View> createExpandedViews(ViewGroup root) {
        return new ArrayList<>();
    }

    @Override
    public List<View> createCollapsedViews(ViewGroup root) {
        return new ArrayList<>();
    }

    /**
     * Opens a map for one navigation segment of this Transfer section.
     */
    public class LineClickListener implements View.OnClickListener {

        public int index;

        public LineClickListener(int index) {
            this.index = index;
        }

        @Override
        public void onClick(View v) {
            if (!(section instanceof Transfer)) {
                return;
            }
            Transfer transfer = (Transfer) section;
            // Without points there is nothing to frame, so the tap is ignored.
            GeoPoint[] points = UiHelpers.getNavigationSectionPoints(transfer, index);
            if (points == null) {
                return;
            }
            GeoPoint center = UiHelpers.getStartPoint(transfer, index);
            // This flag chooses between reusing the activity's map screen and pushing a separate
            // BasicMapScreen.
            if (AppUtils.enabled) {
                MapScreenController mapScreen = activity.getMapScreen();
                MapOptions options = new MapOptions();
                options.setRotationEnabled(false);
                options.boundingPoints = points;
                mapScreen.register(options);
                if (center != null) {
                    activity.getMapScreen().centerOn(center);
                }
            } else {
                BaseFragment fragment = activity.getNavigationStack().getScreenOrRoot(true);
                BasicMapScreen screen = new BasicMapScreen(null, activity, fragment);
                MapOverlay parent = screen.addPoiMapData(journey);
                MapOptions options = new MapOptions();
                options.setRotationEnabled(false);
                options.boundingPoints = points;
                screen.applyMapUpdate(options);
                // The flyout appears only when this setting is present and true; it defaults to
                // false.
                if (MainConfig.instance.settings.getBoolean("QUICK_WALK_DIRECTIONS_CONNECTION_DETAILS", false)) {
                    screen.showMapItemFlyout(section, parent, false);
                }
                if (center != null && screen.locationHolder != null) {
                    // Needs both a start point and a location holder on the new screen.
                    screen.locationHolder.updateStartMarker(center);
                }
                activity.getNavigationStack().pushScreen(screen, fragment, 7);
            }
        }
    }

    /**
     * Loading states used by buildStopovers.
     */
    public enum LineState {COLLAPSED, LOADING, LOADED}
}
