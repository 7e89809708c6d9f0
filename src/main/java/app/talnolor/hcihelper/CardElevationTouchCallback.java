package app.talnolor.hcihelper;

import android.content.Context;
import android.graphics.Canvas;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.home.adapter.HomeScreenEditorAdapter;
import app.home.modules.EditorViewHolder;

import de.talnolor.style.R;

import g.i.i.o;
import g.s.a.t;
import g.s.a.w;
import g.s.a.x;

/**
 * Raises a card while it is being dragged in the home screen editor, and lowers it again once it
 * is released.
 */
public class CardElevationTouchCallback extends t.g_2 {

    public HomeScreenEditorAdapter cardView;

    public int normalElevation;
    public int draggedElevation;

    public CardElevationTouchCallback(Context context) {
        // drag directions up and down, no swipe
        super(3, 0);

        normalElevation = context.getResources().getDimensionPixelOffset(R.dimen.haf_material_elevation_cards);
        draggedElevation = context.getResources().getDimensionPixelOffset(R.dimen.haf_material_elevation_high);
    }

    @Override
    public void b(Canvas c, RecyclerView recyclerView, RecyclerView.b0 viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
        w uiUtil = x.a;
        View itemView = viewHolder.b;
        EditorViewHolder view = (EditorViewHolder) viewHolder;
        // Only the elevation changes here; the item is not translated by dX or dY.
        if (isCurrentlyActive) {
            o.a(view.card, (float) draggedElevation);
        } else {
            o.a(view.card, (float) normalElevation);
        }
    }
}
