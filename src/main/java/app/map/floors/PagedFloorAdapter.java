/*
 * Shows at most a height-limited number of floor rows and, when the floors do not all fit, puts a
 * more row at position 0 that reports to moreListener. updateVisibleFloors must run after floors,
 * selectedFloor or availableHeight change: it rebuilds visibleFloors as a window around the
 * selected floor, or as the first floors when none is selected or found, and then calls
 * notifyDataSetChanged. getItemCount, getItemViewType and onBindViewHolder all derive from
 * computeVisibleCount, so the more row takes one slot and visibleFloors then holds one floor fewer
 * than the row count.
 */
package app.map.floors;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.base.AppConfig;
import app.push.RouteKey;

import de.talnolor.common.R;

import java.util.ArrayList;
import java.util.List;

public class PagedFloorAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int VIEW_TYPE_ENTRY = 0;
    private static final int VIEW_TYPE_MORE = 1;
    public final OnPagedFloorSelectedListener listener;
    public final OnMoreClickListener moreListener;
    /**
     * Pixel height of one row; computeVisibleCount divides availableHeight by it, so it must not
     * be zero once availableHeight is positive.
     */
    public final int divisor;
    public List<RouteKey> floors = new ArrayList<>();
    public List<RouteKey> visibleFloors = new ArrayList<>();
    public RouteKey selectedFloor;
    public int availableHeight;

    /**
     * Upper bound on rows, more row included, read from the app settings with 4 as the default.
     */
    public int maxEntryCount = AppConfig.instance.settings.getInt("FLOOR_CHOOSER_MAX_ENTRY_COUNT", 4);

    public PagedFloorAdapter(int divisor, OnPagedFloorSelectedListener listener, OnMoreClickListener moreListener) {
        this.listener = listener;
        this.moreListener = moreListener;
        this.divisor = divisor;
    }

    /**
     * Rows that fit are availableHeight / divisor capped at maxEntryCount, or maxEntryCount when
     * no height is known yet; with divisor 100, a height of 300 gives 3 and a height of 600 gives
     * 6, which is capped to 4.
     */
    public final int computeVisibleCount() {
        if (availableHeight > 0) {
            int count = availableHeight / divisor;
            if (count <= maxEntryCount) {
                return count;
            }
        }
        return maxEntryCount;
    }

    public final void updateVisibleFloors() {
        visibleFloors.clear();
        int separatorIndex = floors.size();
        // When all floors fit, no more row is needed and every floor is listed in order.
        if (separatorIndex <= computeVisibleCount()) {
            for (int i = 0; i < Math.min(floors.size(), computeVisibleCount()); i++) {
                visibleFloors.add(floors.get(i));
            }
            notifyDataSetChanged();
            return;
        }
        if (selectedFloor == null) {
            fillVisibleFloors();
            return;
        }

        // Position of the selected floor in floors by key string, or -1 when it is not in the
        // list.
        int activeIndex = -1;
        if (selectedFloor != null) {
            for (int i = 0; i < floors.size(); i++) {
                if (selectedFloor.toKeyString().equals(floors.get(i).toKeyString())) {
                    activeIndex = i;
                    break;
                }
            }
        }

        // -1 because the more button, -1 because active
        int initialSideStep = computeVisibleCount() - 2;
        if (activeIndex != -1) {
            // Find the amount of items that can be displayed after the active index
            int stepsPast = 0;
            // Find the amount of items that can be displayed before the active index
            int stepsBefore = 0;
            boolean bottomReached = false;
            boolean topReached = false;

            int sideStep = initialSideStep;
            // Neighbours are added after and before the selected floor in turn, preferring the
            // side with fewer so far; once one end of the list is hit, the remaining steps go to
            // the other side, and the loop stops when both ends are hit. With 10 floors and 4
            // rows, index 4 gets one after and one before, giving indexes 3 to 5, while index 9
            // hits the bottom at once and takes two before, giving 7 to 9.
            while (sideStep > 0) {
                if ((stepsPast <= stepsBefore && !bottomReached) || topReached) {
                    if (activeIndex + stepsPast + 1 >= floors.size()) {
                        bottomReached = true;
                    } else {
                        stepsPast++;
                        sideStep--;
                    }
                } else if (activeIndex - stepsBefore <= 0) {
                    topReached = true;
                } else {
                    stepsBefore++;
                    sideStep--;
                }
                if (bottomReached && topReached) {
                    break;
                }
            }

            int startCutPos = activeIndex - stepsBefore;
            // Here floors outnumber the rows, so this copies computeVisibleCount() - 1 consecutive
            // floors starting at the first index of the window.
            for (int i = 0; i < Math.min(computeVisibleCount() - 1, floors.size()); i++) {
                visibleFloors.add(floors.get(startCutPos + i));
            }
            notifyDataSetChanged();
        } else {
            fillVisibleFloors();
        }
    }

    /**
     * Adds the first computeVisibleCount() - 1 floors, leaving a row for the more entry; it does
     * not clear visibleFloors, so it relies on updateVisibleFloors having cleared the list first.
     */
    public final void fillVisibleFloors() {
        for (int i = 0; i < computeVisibleCount() - 1; i++) {
            visibleFloors.add(floors.get(i));
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return Math.min(floors.size(), computeVisibleCount());
    }

    @Override
    public int getItemViewType(int position) {
        // The more row occupies position 0 only while floors outnumber the rows.
        if (floors.size() > computeVisibleCount() && position == 0) {
            return VIEW_TYPE_MORE;
        } else {
            return VIEW_TYPE_ENTRY;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof MoreViewHolder) {
            ((MoreViewHolder) holder).bind(moreListener);
        } else if (holder instanceof FloorViewHolder) {
            RouteKey floor;
            // A size mismatch means position 0 is the more row, so floor rows are shifted back by
            // one.
            if (visibleFloors.size() != getItemCount()) {
                floor = visibleFloors.get(position - 1);
            } else {
                floor = visibleFloors.get(position);
            }
            FloorViewHolder h = (FloorViewHolder) holder;
            boolean checked = selectedFloor != null && floor.toKeyString().equals(selectedFloor.toKeyString());
            h.bind(listener, floor, checked);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        switch (viewType) {
            case VIEW_TYPE_MORE:
                View moreView = inflater.inflate(de.talnolor.android.R.layout.haf_view_floor_chooser_more_entry, parent, false);
                TextView moreText = moreView.findViewById(R.id.text_map_floor_chooser_entry);
                return new MoreViewHolder(moreText);

            case VIEW_TYPE_ENTRY:
                View entryView = inflater.inflate(de.talnolor.android.R.layout.haf_view_floor_chooser_entry, parent, false);
                CheckedTextView entryText = entryView.findViewById(R.id.text_map_floor_chooser_entry);
                return new FloorViewHolder(entryText);

            default:
                // Only the two view types returned by getItemViewType are handled.
                throw new RuntimeException("Can't create ViewHolder for unknown view type.");
        }
    }

    public interface OnPagedFloorSelectedListener {
        void onFloorSelected(RouteKey routeKey);
    }

    public interface OnMoreClickListener {
        void onMoreClicked();
    }

    public static final class FloorViewHolder extends RecyclerView.ViewHolder {
        public CheckedTextView text;

        public FloorViewHolder(CheckedTextView text) {
            super(text);
            this.text = text;
        }

        void bind(final OnPagedFloorSelectedListener listener, final RouteKey floor, boolean isSelected) {
            text.setText(floor.name);
            text.setChecked(isSelected);
            // Rebound on every bind, so a recycled row reports its current floor; with a null
            // listener taps are ignored.
            text.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onFloorSelected(floor);
                }
            });
        }
    }

    public static final class MoreViewHolder extends RecyclerView.ViewHolder {
        public TextView text;

        public MoreViewHolder(TextView text) {
            super(text);
            this.text = text;
        }

        void bind(final OnMoreClickListener listener) {
            // Only a click handler is set here; the row's text is not changed.
            text.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onMoreClicked();
                }
            });
        }
    }

}
