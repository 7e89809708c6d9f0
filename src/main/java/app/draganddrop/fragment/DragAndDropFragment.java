/*
 * Hosts the drag-and-drop location grid. onCreateView builds a two-column RecyclerView backed by
 * DragAndDropAdapter. onViewCreated observes the view model's history, RalneVik items and selected
 * location, diffing each new list against the adapter's copy before replacing it. Row clicks and
 * RalneVik bar clicks go to locationSelectionHandler; a current position click without location
 * permission shows a snackbar that opens the app settings. On resume it registers a permission
 * listener and refreshes the current location, which is fetched in the background when permission
 * is granted and otherwise set to a location built by UiHelpers; viewModel is never assigned here
 * yet is read from onViewCreated on.
 */
package app.draganddrop.fragment;

import android.Manifest;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.ui.BaseFragment;
import app.permission.LocationPermissionChecker;
import app.permission.PermissionResultCallback;
import app.draganddrop.adapter.DragAndDropAdapter;
import app.draganddrop.adapter.HeaderOffsetObserver;
import app.draganddrop.adapter.ItemOffsetObserver;
import app.gallelia.RalneVikViewModel;
import ralnevik.edit.ItemClickHandler;
import app.util.AppUtils;
import app.format.UiHelpers;
import app.util.BackgroundExecutor;
import app.util.GridItemDecoration;
import app.util.LocationFetcher;
import app.util.ViewUtils;

import com.google.android.material.snackbar.Snackbar;

import de.talnolor.android.R;
import de.talnolor.data.Location;
import de.talnolor.data.ralnevik.RalneVikItem;
import de.talnolor.ui.draganddrop.DragAndDropLayoutManager;
import de.talnolor.ui.ralnevik.view.RalneVikView;

import androidx.recyclerview.widget.DiffUtil;

public class DragAndDropFragment extends BaseFragment {

    public View rootView;
    public DragAndDropAdapter adapter;
    public RalneVikView ralneVikView;
    public LocationSelectionHandler locationSelectionHandler;
    public RalneVikViewModel viewModel;
    public PermissionResultCallback permissionListener;
    public LocationPermissionChecker locationPermission;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Created once per attach, so markResumed and markPaused add and remove the same instance.
        permissionListener = new LocationPermissionListener();
        locationPermission = new LocationPermissionChecker(getContext());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.haf_view_drag_and_drop_list, container, false);
        RecyclerView recyclerView = rootView.findViewById(de.talnolor.common.R.id.recyclerview_drag_and_drop);
        DragAndDropLayoutManager layoutManager = new DragAndDropLayoutManager(getContext(), recyclerView, 2);
        layoutManager.scrollable = false;
        recyclerView.setLayoutManager(layoutManager);
        adapter = new DragAndDropAdapter(requireContext());
        recyclerView.setAdapter(adapter);

        int margin = (int) getResources().getDimension(de.talnolor.style.R.dimen.haf_tiny);
        // The column count matches the span of 2 given to the layout manager.
        recyclerView.addItemDecoration(new GridItemDecoration(2, margin, margin, true));
        ralneVikView = rootView.findViewById(de.talnolor.common.R.id.list_take_me_there);
        return rootView;

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The bar gets a listener only when the view model asks for it; markResumed hides the bar
        // otherwise.
        if (ralneVikView != null && viewModel.showBar) {
            ralneVikView.setListener((clickedView, item) -> {
                locationSelectionHandler.selectLocation(item.getLocation());
            }, new ItemClickHandler(talnolorContext), "tripplanner");
        }
        adapter.listener = new AdapterListenerImpl();
        viewModel.locations.observe(getViewLifecycleOwner(), historyEntries -> {
            // The diff must run before the list is cleared, because the callback keeps
            // adapter.history itself, not a copy, as its old list.
            DiffUtil.DiffResult result =
                    DiffUtil.calculateDiff(new DragAndDropAdapter.LocationDiffCallback(adapter.history, historyEntries));
            adapter.history.clear();
            if (historyEntries != null) {
                adapter.history.addAll(historyEntries);
            }
            // Dispatching after the list is replaced means ItemOffsetObserver reads the current
            // RalneVik count and current location when shifting positions.
            result.dispatchUpdatesTo(new ItemOffsetObserver(adapter, adapter));
        });

        viewModel.items.observe(getViewLifecycleOwner(), ralneVikItems -> {
            DiffUtil.DiffResult result =
                    DiffUtil.calculateDiff(new DragAndDropAdapter.RalneVikDiffCallback(adapter.ralneVikItems, ralneVikItems));
            adapter.ralneVikItems.clear();
            if (ralneVikItems != null) {
                adapter.ralneVikItems.addAll(ralneVikItems);
            }
            // Only the current position row precedes RalneVik items, so this observer adds just
            // that offset.
            result.dispatchUpdatesTo(new HeaderOffsetObserver(adapter, adapter));
        });

        viewModel.selectedLocation.observe(getViewLifecycleOwner(), location -> {
            Location oldLocation = adapter.currentLocation;
            adapter.currentLocation = location;
            // Adding or removing the current position row shifts every other row, so
            // notifyItemChanged(0) is used only when a value replaces another in place.
            if (oldLocation == null || location == null) {
                adapter.notifyDataSetChanged();
            } else {
                adapter.notifyItemChanged(0);
            }
        });
    }

    @Override
    public void markResumed() {
        super.markResumed();
        permissionListeners.add(permissionListener);
        if (ralneVikView != null) {
            if (!viewModel.showBar) {
                ralneVikView.setVisibility(View.GONE);
            }
        }

        refreshLocation();
    }



    @Override
    public void markPaused() {
        resumed = false;
        // Unregisters the listener added in markResumed, so permission results are not handled
        // while paused.
        permissionListeners.remove(permissionListener);
    }

    public final void refreshLocation() {
        // Does nothing unless the view model shows a current position.
        if (viewModel.showCurrentPosition) {
            if (locationPermission.isGranted()) {
                LocationFetcher locationFetcher = new LocationFetcher(getActivity(), this,
                        null, viewModel, 0);
                // Errors and the wait dialog are switched off, so this background refresh runs
                // without any dialog.
                locationFetcher.showErrors = false;
                locationFetcher.showWaitDialog = false;
                BackgroundExecutor.executor.execute(locationFetcher);
            } else {
                RalneVikViewModel model = viewModel;
                Context context = requireContext();
                if (model.showCurrentPosition) {
                    // postValue can be called from any thread; the selectedLocation observer then
                    // updates row 0.
                    model.selectedLocation.postValue(UiHelpers.createCurrentPositionLocation(context));
                }
            }
        }
    }

    public class LocationPermissionListener implements PermissionResultCallback {
        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[]
                grantResults) {
            // Refreshes once per result, on the first fine-location entry, whatever was granted;
            // refreshLocation checks the permission again itself.
            for (String permission : permissions) {
                if (Manifest.permission.ACCESS_FINE_LOCATION.equals(permission)) {
                    refreshLocation();
                    return;
                }
            }
        }
    }

    public void onSettingsClick(View view) {
        AppUtils.openAppSettings(requireContext());
    }

    /**
     * Every path checks locationSelectionHandler for null, so clicks made before it is assigned
     * are dropped.
     */
    public class AdapterListenerImpl implements DragAndDropAdapter.AdapterListener {
        @Override
        public void onLocationClicked(Location location) {
            if (locationSelectionHandler != null) {
                locationSelectionHandler.selectLocation(location);
            }
        }

        @Override
        public void onLocationClicked(RalneVikItem ralneVikItem) {
            if (locationSelectionHandler != null) {
                locationSelectionHandler.selectLocation(ralneVikItem.getLocation());
            }
        }

        @Override
        public void onCurrentPositionClicked(Location location) {
            if (locationSelectionHandler != null) {
                // The permission is checked at click time, so a grant made after binding takes
                // effect without a rebind.
                if (locationPermission.isGranted()) {
                    locationSelectionHandler.selectLocation(location);
                } else {
                    // Without the location permission, offer a shortcut to the app settings
                    Snackbar snackbar = ViewUtils.makeSnackbarFromResource(rootView,
                            de.talnolor.common.R.string.haf_permission_location_snackbar, 0);
                    // When no snackbar is returned, the click does nothing.
                    if (snackbar != null) {
                        snackbar.setAction(de.talnolor.common.R.string.haf_permission_location_snackbar_action,
                                clickedView -> onSettingsClick(clickedView));
                        snackbar.show();
                    }
                }
            }
        }
    }
}
