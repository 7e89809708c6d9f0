/*
 * Shows the floor list inside a bottom sheet. The constructor inflates a layout that holds a
 * RecyclerView with divider lines. setup attaches a new adapter with the given selection listener.
 * When a view model is given, setup also observes its floor list and selected floor for the
 * lifecycle owner, copying each value into the adapter and refreshing it.
 */
package de.talnolor.maps.floorchooser;

import android.content.Context;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import app.map.floors.FloorChooserAdapter;
import app.map.floors.FloorChooserViewModel;
import app.push.RouteKey;
import app.permission2.DividerItemDecoration;

import de.talnolor.android.R;

import androidx.lifecycle.LifecycleOwner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class FloorChooserBottomSheetContent extends LinearLayout {

    public FloorChooserViewModel viewModel;
    public FloorChooserAdapter adapter;
    public RecyclerView recyclerView;

    public FloorChooserBottomSheetContent(Context context) {
        super(context);

        setOrientation(VERTICAL);
        inflate(getContext(), R.layout.haf_view_floor_chooser_bottom_sheet, this);

        recyclerView = findViewById(de.talnolor.common.R.id.view_map_floor_chooser_bottom_sheet_content);

        recyclerView.addItemDecoration(new DividerItemDecoration(getContext()));
    }

    public void setup(FloorChooserViewModel viewModel, LifecycleOwner lifecycleOwner, FloorChooserAdapter.OnFloorSelectedListener onFloorSelectedListener) {
        this.viewModel = viewModel;
        this.adapter = new FloorChooserAdapter(onFloorSelectedListener);
        recyclerView.setAdapter(adapter);

        // Without a view model no observer is registered, so the adapter is set but never receives
        // floors.
        if (viewModel != null) {
            viewModel.floorsData.observe(lifecycleOwner, floors -> {
                if (adapter != null) {
                    // A null list becomes an empty one, so the adapter never holds null.
                    if (floors == null) {
                        adapter.floors = new ArrayList<>();
                        adapter.notifyDataSetChanged();
                    } else {
                        // The list is copied before reversing so the view model's own list keeps
                        // its order; floors [A, B, C] are shown as C, B, A.
                        List<RouteKey> reverseFloors = new ArrayList<>(floors);
                        Collections.reverse(reverseFloors);
                        adapter.floors = reverseFloors;
                        adapter.notifyDataSetChanged();
                    }
                }
            });

            viewModel.selectedFloorData.observe(lifecycleOwner, selectedFloor -> {
                adapter.selectedFloor = this.viewModel.selectedFloorData.getValue();
                adapter.notifyDataSetChanged();
            });
        }
    }
}
