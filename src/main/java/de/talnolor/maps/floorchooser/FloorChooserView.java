/*
 * Shows floors in a RecyclerView through a PagedFloorAdapter, laid out by a vertical,
 * non-scrolling, reversed layout manager. After setup, two LiveData observers copy the view
 * model's floor list and selected floor into the adapter and rebuild its visible floors. Size
 * changes pass the adapter the height it may fill. A floor picked in the list, or in a bottom
 * sheet the adapter can request, is written to the view model, and then each registered
 * FloorSelectionListener is notified in order.
 */
package de.talnolor.maps.floorchooser;

import android.app.Dialog;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialog;

import app.map.floors.FloorChooserViewModel;
import app.map.floors.PagedFloorAdapter;
import app.push.RouteKey;
import app.util.ViewUtils;

import de.talnolor.style.R;

import java.util.ArrayList;
import java.util.List;

public class FloorChooserView extends RecyclerView {

    public FloorChooserViewModel viewModel;
    public LifecycleOwner lifecycleOwner;
    public PagedFloorAdapter floorAdapter;
    public List<FloorSelectionListener> listeners = new ArrayList<>();

    public BottomSheetDialog bottomSheetDialog;

    public interface FloorSelectionListener {
        void onFloorSelected(RouteKey route);
    }

    public FloorChooserView(Context context) {
        super(context);
        initRecyclerView();
    }

    public FloorChooserView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initRecyclerView();
    }

    public FloorChooserView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initRecyclerView();
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Only height matters to the adapter, so width-only changes are ignored. The update is
        // posted to run later on the UI thread; a height of 400 px with 8 px top and bottom
        // padding gives 384 px.
        if (h != oldh) {
            post(() -> {
                floorAdapter.availableHeight = h - getPaddingBottom() - getPaddingTop();
                floorAdapter.updateVisibleFloors();
            });
        }
    }

    public void setup(FloorChooserViewModel viewModel, LifecycleOwner lifecycleOwner) {
        this.viewModel = viewModel;
        this.lifecycleOwner = lifecycleOwner;

        if (viewModel != null && lifecycleOwner != null) {
            viewModel.floorsData.observe(lifecycleOwner, floors -> {
                floorAdapter.floors = floors == null ? new ArrayList<>() : floors;
                floorAdapter.updateVisibleFloors();
                // The visibility flag is true only for two or more floors, and GONE is passed as
                // the alternative.
                ViewUtils.setVisibilityOr(this, this.viewModel.floorsData.getValue() != null && this.viewModel.floorsData.getValue().size() >= 2, View.GONE);
            });
            this.viewModel.selectedFloorData.observe(this.lifecycleOwner, routeKey -> {
                floorAdapter.selectedFloor = this.viewModel.selectedFloorData.getValue();
                floorAdapter.updateVisibleFloors();
            });
        }
    }

    public final void initRecyclerView() {
        // Runs from every constructor, before setup. The selection callback reads viewModel only
        // when a floor is picked, so setup must have supplied one by then. The third argument lets
        // the adapter open the bottom sheet.
        floorAdapter = new PagedFloorAdapter(getContext().getResources().getDimensionPixelSize(R.dimen.haf_minheight_normal)
                , selectedFloor -> {
            viewModel.selectedFloorData.setValue(selectedFloor);
            for (FloorSelectionListener l : listeners) {
                l.onFloorSelected(selectedFloor);
            }
        }, this::showBottomSheet);

        setAdapter(floorAdapter);
        LinearLayoutManager layoutManager = new FloorChooserLayoutManager(this, getContext());
        // Overrides the false passed to the layout manager's constructor, so item 0 is laid out at
        // the bottom, matching the reversed order used in the bottom sheet.
        layoutManager.setReverseLayout(true);
        setLayoutManager(layoutManager);
    }

    // Vertical layout manager that does not scroll
    public static class FloorChooserLayoutManager extends LinearLayoutManager {

        public FloorChooserLayoutManager(FloorChooserView view, Context context) {
            super(context, LinearLayoutManager.VERTICAL, false);
        }

        @Override
        public boolean canScrollVertically() {
            return false;
        }
    }

    public final void showBottomSheet() {
        // With no view model or no floor list there is nothing to show, so no dialog is created.
        if (viewModel == null || viewModel.floorsData.getValue() == null) {
            return;
        }
        bottomSheetDialog = new BottomSheetDialog(getContext(), 0);
        FloorChooserBottomSheetContent floorChooserBottomSheetContent = new FloorChooserBottomSheetContent(getContext());
        floorChooserBottomSheetContent.setup(viewModel, lifecycleOwner, selectedFloor -> {
            Dialog dialog = bottomSheetDialog;
            if (dialog != null) {
                // The dialog is dismissed and its reference cleared before the model and listeners
                // are updated, so a later pick finds no stale dialog.
                dialog.dismiss();
                bottomSheetDialog = null;
            }
            if(viewModel != null) {
                viewModel.selectedFloorData.setValue(selectedFloor);
            }
            for (FloorSelectionListener l : listeners) {
                l.onFloorSelected(selectedFloor);
            }
        });
        bottomSheetDialog.setContentView(floorChooserBottomSheetContent);
        bottomSheetDialog.show();
    }
}
