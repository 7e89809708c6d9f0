/*
 * Shows a list of floor RouteKeys as checkable text rows and reports a tapped floor to the
 * listener. The owner sets floors and selectedFloor directly and must call a notify method itself,
 * since nothing here triggers a redraw; onBindViewHolder then checks the row whose key string
 * matches the selected floor.
 */
package app.map.floors;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.push.RouteKey;

import de.talnolor.android.R;

import java.util.ArrayList;
import java.util.List;

public class FloorChooserAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public final OnFloorSelectedListener listener;
    public List<RouteKey> floors = new ArrayList<>();
    public RouteKey selectedFloor;

    public FloorChooserAdapter(OnFloorSelectedListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return floors.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        RouteKey floor = floors.get(position);
        FloorEntryViewHolder h = (FloorEntryViewHolder) holder;
        // Floors are matched by toKeyString rather than by reference, so a separately built
        // RouteKey with the same key still shows as checked; with no selection every row is
        // unchecked.
        boolean checked = selectedFloor != null && floor.toKeyString().equals(selectedFloor.toKeyString());
        h.bind(listener, floor, checked);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.haf_view_floor_chooser_bottom_sheet_entry, parent, false);
        CheckedTextView text = v.findViewById(de.talnolor.common.R.id.text_map_floor_chooser_entry);
        // The holder wraps only the CheckedTextView found by id inside the inflated entry layout.
        return new FloorEntryViewHolder(text);
    }

    public interface OnFloorSelectedListener {
        void onFloorSelected(RouteKey routeKey);
    }

    public static final class FloorEntryViewHolder extends RecyclerView.ViewHolder {
        public CheckedTextView text;

        public FloorEntryViewHolder(CheckedTextView text) {
            super(text);
            this.text = text;
        }

        void bind(final OnFloorSelectedListener listener, final RouteKey floor, boolean isSelected) {
            text.setText(floor.name);
            text.setChecked(isSelected);
            // The click handler is replaced on each bind, so a recycled row always reports the
            // floor it currently shows; a null listener makes taps do nothing.
            text.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onFloorSelected(floor);
                }
            });
        }
    }

}
