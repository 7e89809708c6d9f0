/*
 * Places a draggable panel at a chosen anchor point each time the anchor container changes height.
 * Anchor positions are measured from the container bottom for the views named in a resource array.
 * The anchor index comes from the stored last anchor, or from a configured default if none is
 * stored. That position sets the panel translation, map padding, search trigger and sticky map
 * buttons, and is then passed to the fragment's slide handler.
 */
package app.connection.details2;

import android.content.res.TypedArray;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import app.base.AppConfig;
import app.storage.KeyValueStore;
import app.storage.StorageManager;
import app.util.ViewUtils;

import de.talnolor.android.R;
import de.talnolor.ui.view.DragableLinearLayout;

import java.util.ArrayList;

public class AnchorLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final ConnectionRequestFragment fragment;
    public final ViewGroup anchorContainer;

    public int lastHeight;

    public AnchorLayoutListener(ConnectionRequestFragment fragment, ViewGroup anchorContainer) {
        this.fragment = fragment;
        this.anchorContainer = anchorContainer;
    }

    @Override
    public void onGlobalLayout() {
        // lastHeight starts at 0, so unchanged or zero heights are skipped.
        if (anchorContainer.getHeight() == lastHeight) {
            return;
        }
        lastHeight = anchorContainer.getHeight();
        TypedArray anchorRefIds = fragment.requireContext().getResources().obtainTypedArray(R.array.map_based_planner_anchors);
        int[] ids = new int[anchorRefIds.length()];
        for (int j = 0; j < ids.length; j++) {
            ids[j] = anchorRefIds.getResourceId(j, 0);
        }
        // IDs are copied out first because the typed array must not be used after recycle.
        anchorRefIds.recycle();
        ViewGroup view = this.anchorContainer;
        ArrayList<Float> anchorsPos = new ArrayList();
        // anchor positions as distance from the bottom of the container
        for (int anchorId : ids) {
            View child = view.findViewById(anchorId);
            if (child != null) {
                // E.g. a 1000 px container with an anchor top 600 px down gives 400; anchor views
                // that are not found are skipped.
                anchorsPos.add((float) view.getHeight() - ViewUtils.getTopOffsetTo(child, view));
            }
        }
        int lastKnownAnchor;
        KeyValueStore mapPlannerKvs = StorageManager.openStore("map_planner_state");
        if (mapPlannerKvs.contains("last_anchor")) {
            lastKnownAnchor = Integer.parseInt(mapPlannerKvs.getString("last_anchor"));
        } else {
            lastKnownAnchor = AppConfig.instance.settings.getInt("MAP_BASED_PLANNER_INITIAL_ANCHOR", 0);
        }
        // A remembered index past the end of the list falls back to the first anchor, e.g. index 3
        // with two anchors gives index 0.
        fragment.expandedTranslationY = anchorsPos.get(lastKnownAnchor < anchorsPos.size() ? lastKnownAnchor : 0);
        fragment.dragableLayout.setAnchorPoints(anchorsPos);
        fragment.dragableLayout.setTranslationY(fragment.expandedTranslationY);
        fragment.dragableLayout.updateExpandIndicator();
        if (fragment.collapsed) {
            // Collapsed panels are pushed down by their own height, overriding the anchor
            // translation set above.
            fragment.dragableLayout.setTranslationY(fragment.dragableLayout.getHeight());
        } else {
            // Padding equals the anchor's top offset: 1000 minus 400 gives 600.
            fragment.mapScreen.setMapPadding(0, 0, 0, (int) (anchorContainer.getHeight() - fragment.expandedTranslationY));
        }
        boolean found = false;
        String[] querys = fragment.getResources().getStringArray(R.array.map_based_planner_search_triggers);
        // Triggers are used only when there is one per anchor ID, counted against ids rather than
        // the anchors found.
        if (querys.length > 0 && querys.length == ids.length) {
            found = true;
        }
        if (found && lastKnownAnchor < querys.length) {
            fragment.presenter.setSearchTrigger(querys[lastKnownAnchor]);
        }
        View anchored = null;
        View mapView = fragment.mapScreen.getView();
        if (mapView != null) {
            anchored = mapView.findViewById(de.talnolor.common.R.id.group_map_buttons);
        }
        if (anchored != null) {
            fragment.dragableLayout.setStickiedView(anchored);
        }
        fragment.dragableLayout.setOnSnapListener(new DragableLinearLayout.OnSnapListener() {});
        fragment.onMapSlide(fragment.expandedTranslationY, anchorContainer);
    }
}
