/*
 * Sets item offsets from each child's adapter position alone, so it assumes every item fills
 * exactly one span and that position modulo spanCount is its column.
 */
package app.util;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Leaves divider gaps in a grid (the list's background shows through): one before every column,
 * the first column's of its own width (0 hides it), and one above every row but the first.
 */
public class GridDividerDecoration extends RecyclerView.ItemDecoration {

    public final int spanCount;
    public final int firstColumnWidth;
    public final int dividerWidth;

    public GridDividerDecoration(int spanCount, int firstColumnWidth, int dividerWidth) {
        this.spanCount = spanCount;
        this.firstColumnWidth = firstColumnWidth;
        this.dividerWidth = dividerWidth;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // With spanCount 3, position 4 is column 1 in the second row and gets left dividerWidth
        // and top dividerWidth, while position 0 gets left firstColumnWidth and top 0. A view
        // without a position reports -1, which gives column -1, so left dividerWidth and top 0.
        int position = parent.getChildAdapterPosition(view);
        int column = position % spanCount;
        outRect.left = column == 0 ? firstColumnWidth : dividerWidth;
        outRect.top = position >= spanCount ? dividerWidth : 0;
    }
}
