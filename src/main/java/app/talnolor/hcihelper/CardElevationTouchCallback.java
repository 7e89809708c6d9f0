/*
 * ItemTouchHelper callback for the home screen editor list. Modules are dragged up and down and
 * reordered through the adapter, and the dragged card is raised to a higher elevation. Swiping is
 * disabled.
 */
package app.talnolor.hcihelper;

import android.content.Context;
import android.graphics.Canvas;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.home.adapter.HomeScreenEditorAdapter;
import app.home.modules.EditorViewHolder;

import de.talnolor.style.R;

import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.ItemTouchUIUtil;

public class CardElevationTouchCallback extends ItemTouchHelper.SimpleCallback {

    /**
     * Must be assigned before the first drag reaches onMove.
     */
    public HomeScreenEditorAdapter adapter;

    /**
     * Pixel offsets taken from the card and high elevation dimensions, read once in the
     * constructor.
     */
    public int normalElevation;
    public int draggedElevation;

    public CardElevationTouchCallback(Context context) {
        // drag directions up and down, no swipe
        super(3, 0);

        normalElevation = context.getResources().getDimensionPixelOffset(R.dimen.haf_material_elevation_cards);
        draggedElevation = context.getResources().getDimensionPixelOffset(R.dimen.haf_material_elevation_high);
    }

    /** Moves the dragged module to the place of the target; nothing goes above the first header. */
    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        // Returning false refuses the move and the item stays in place; otherwise the adapter
        // moves it, and true confirms the move.
        if (target.getAdapterPosition() == 0) {
            return false;
        }
        adapter.moveItem(viewHolder.getAdapterPosition(), target.getAdapterPosition());
        return true;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        // no swipe directions are enabled
    }

    @Override
    public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
        ItemTouchUIUtil uiUtil = ItemTouchHelper.Callback.getDefaultUIUtil();
        View itemView = viewHolder.itemView;
        EditorViewHolder view = (EditorViewHolder) viewHolder;
        // While the user holds the item its card uses draggedElevation. Otherwise, including the
        // settle animation after release, the card goes back to normalElevation. The holder must
        // be an EditorViewHolder, or the cast throws ClassCastException.
        if (isCurrentlyActive) {
            ViewCompat.setElevation(view.card, (float) draggedElevation);
        } else {
            ViewCompat.setElevation(view.card, (float) normalElevation);
        }
    }
}
