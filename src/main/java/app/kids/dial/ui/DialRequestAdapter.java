/*
 * Feeds the circular dial: each ring slot shows a saved item or stays empty, and the center row
 * shows the current position. Both kinds of view carry a Location under the drag-and-drop tag.
 * Taps go to an optional DialItemListener, with ring items reported through onItemSelected and the
 * center through onAddSelected.
 */
package app.kids.dial.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.format.UiHelpers;
import app.connection.details.RowViewAdapter;

import de.talnolor.common.R;
import de.talnolor.data.ralnevik.RalneVikItem;
import de.talnolor.ui.view.DialCenterView;
import de.talnolor.ui.view.DialRalneVikItemView;

import java.util.ArrayList;
import java.util.List;

public class DialRequestAdapter extends RowViewAdapter {

    public Context context;
    public int slotCount;
    public List<RalneVikItem> items = new ArrayList<>();
    public DialItemListener listener;

    public DialRequestAdapter(Context context, int slotCount) {
        this.context = context;
        this.slotCount = slotCount;
    }

    @Override
    public int getCount() {
        // The ring always has slotCount positions, however many items exist; positions past the
        // end of the list get null from getItem.
        return slotCount;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Nullable
    @Override
    public Object getItem(int index) {
        // Example: with 3 items and 5 slots, indices 3 and 4 return null and get no drag tag.
        if (index < items.size()) {
            return items.get(index);
        } else {
            return null;
        }
    }

    @NonNull
    @Override
    public View getView(int position, @Nullable View recycledView, ViewGroup parent) {
        DialRalneVikItemView reuse = (recycledView instanceof DialRalneVikItemView) ? (DialRalneVikItemView)recycledView : new DialRalneVikItemView(context);
        // Goes through getItem, so a subclass that overrides it, such as DialEditAdapter, changes
        // what each slot shows.
        RalneVikItem item = (RalneVikItem) getItem(position);
        reuse.setItem(item);

        if (item != null) {
            reuse.setTag(R.id.tag_drag_and_drop, item.getLocation());
        }
        reuse.setClickable(true);
        // Every slot is clickable, empty ones included.
        reuse.setOnClickListener(this::onItemClicked);
        return reuse;
    }

    @Override
    public View getRowView(View recycledView, @NonNull ViewGroup parent) {
        DialCenterView reuse = (recycledView == null) ? new DialCenterView(context) : (DialCenterView)recycledView;
        reuse.setTitle(context.getResources().getString(R.string.haf_kids_dial_current_psition));
        reuse.setImage(de.talnolor.android.R.drawable.haf_waehlscheibe_location);
        // The center carries a freshly built current-position location under the same
        // drag-and-drop tag that the item slots use.
        reuse.setTag(R.id.tag_drag_and_drop, UiHelpers.createCurrentPositionLocation(context));
        reuse.setOnClickListener(new CurrentPositionClickListener(this));

        return reuse;
    }

    public void onItemClicked(View view) {
        if (view instanceof DialRalneVikItemView) {
            if (listener != null) {
                // Reads the item back from the clicked view, not from its position.
                listener.onItemSelected(((DialRalneVikItemView)view).item);
            }
        }
    }

    public interface DialItemListener {
        void onItemSelected(RalneVikItem item);
        void onAddSelected();
    }
}
