/*
 * Spaces RecyclerView grid items so that every column loses the same total horizontal width, and
 * puts verticalSpacing below each item.
 */
package app.util;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class GridItemDecoration extends SpacingItemDecoration {

    public final int spanCount;
    public final boolean includeEdges;

    public GridItemDecoration(int spanCount, int horizontalSpacing, int verticalSpacing) {
        this(spanCount, horizontalSpacing, verticalSpacing, false);
    }

    public GridItemDecoration(int spanCount, int horizontalSpacing, int verticalSpacing, boolean includeEdges) {
        super(horizontalSpacing, verticalSpacing);
        this.spanCount = spanCount;
        this.includeEdges = includeEdges;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        int column = position % spanCount; // item column

        // Example with spanCount 3 and spacing 30: columns 0, 1 and 2 get left 0, 10, 20 and right
        // 20, 10, 0, so each item gives up 20 and neighbouring items end up 30 apart.
        outRect.left = column * horizontalSpacing / spanCount; // column * ((1f / spanCount) * spacing)
        outRect.right = horizontalSpacing - (column + 1) * horizontalSpacing / spanCount; // spacing - (column + 1) * ((1f / spanCount) * spacing)

        // Unless includeEdges is set, an item whose position plus spanCount reaches the adapter's
        // item count gets no bottom spacing.
        boolean lastRow = !includeEdges && position + spanCount >= parent.getAdapter().getItemCount();
        if (!lastRow) {
            outRect.bottom = verticalSpacing; // item bottom
        }
    }
}
