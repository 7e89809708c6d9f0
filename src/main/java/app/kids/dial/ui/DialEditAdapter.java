/*
 * Adapts the dial for editing: the center shows the saved avatar, and the slot after the last
 * saved item holds an empty item so that it can be filled.
 */
package app.kids.dial.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import de.talnolor.common.R;
import de.talnolor.data.ralnevik.RalneVikItem;
import de.talnolor.ui.view.DialCenterView;
import de.talnolor.ui.view.DialRalneVikItemView;

public class DialEditAdapter extends DialRequestAdapter {

    public Drawable avatarDrawable;

    public DialEditAdapter(Context context, int slotCount) {
        super(context, slotCount);
    }

    @Nullable
    @Override
    public View getRowView(@Nullable View recycledView, @NonNull ViewGroup parent) {

        DialCenterView reuse = (recycledView instanceof DialCenterView) ? (DialCenterView)recycledView : new DialCenterView(context);

        reuse.setTitle("");
        // DialEditFragment sets avatarDrawable when a saved avatar arrives; until then it is null.
        reuse.setImage(avatarDrawable);
        reuse.setHighlighting(HighlightingMode.HIGHLIGHTING_EDIT);
        reuse.setOnClickListener(new AvatarClickListener(this));
        reuse.setContentDescription(context.getString(R.string.haf_kids_descr_dial_edit_avatar));
        return reuse;
    }

    @NonNull
    @Override
    public View getView(int position, View recycledView, ViewGroup parent) {
        DialRalneVikItemView reuse = null;

        if (position < slotCount) {
            reuse = (DialRalneVikItemView) super.getView(position, recycledView, parent);
        } else {
            reuse = (recycledView != null) ? (DialRalneVikItemView)recycledView : new DialRalneVikItemView(context);
            reuse.setItem((RalneVikItem) getItem(position));
        }

        // With 2 items and 5 slots, positions 0 to 2 (the two items plus the add slot) are
        // edit-highlighted, and positions 3 and 4 are off.
        reuse.setHighlighting((position > items.size()) ? HighlightingMode.HIGHLIGHTING_OFF : HighlightingMode.HIGHLIGHTING_EDIT);

        return reuse;
    }

    @Nullable
    @Override
    public Object getItem(int position) {
        // the slot right after the last item is an empty "add" entry
        if (position == items.size()) {
            return new RalneVikItem();
        } else {
            return super.getItem(position);
        }
    }
}
