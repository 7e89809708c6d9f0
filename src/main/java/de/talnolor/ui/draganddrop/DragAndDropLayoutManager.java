package de.talnolor.ui.draganddrop;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * GridLayoutManager for drag & drop items that hides children reaching past the
 * layout's limit and scrolls only while scrolling is enabled.
 */
public class DragAndDropLayoutManager extends GridLayoutManager {
    public RecyclerView recyclerView;
    public boolean scrollable = false;

    public DragAndDropLayoutManager(Context context, RecyclerView recyclerView, int spanCount) {
        super(context, spanCount);
        this.recyclerView = recyclerView;
    }

    /*
        children whose decorated bottom lies beyond the limit are set to gone, the others to visible
     */
    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        // The children are laid out by super first, so their bounds are final before visibility is
        // decided here.
        super.onLayoutChildren(recycler, state);
        for (int i = 0; i < getChildCount(); i++) {
            View v = getChildAt(i);

            final Rect bounds = new Rect();
            // The bounds include the item decorations, so a child whose decoration crosses the
            // limit is hidden too.
            getDecoratedBoundsWithMargins(v, bounds);

            // Every child is reassigned on each pass, so a child made GONE becomes visible again
            // once it fits.
            if (bounds.bottom > recyclerView.getLayoutManager().getHeight()) {
                v.setVisibility(View.GONE);
            } else {
                v.setVisibility(View.VISIBLE);
            }
        }
    }

    /*
        set scrollable to enable scroll ability of recycler view
     */
    @Override
    public boolean canScrollVertically() {
        // Both conditions must hold. While scrollable is false this returns false whatever super
        // allows.
        return scrollable && super.canScrollVertically();
    }
}
