/*
 * Holds the horizontal and vertical spacing that subclasses such as GridItemDecoration read; by
 * itself it adds no item offsets.
 */
package app.util;

import androidx.recyclerview.widget.RecyclerView;

public class SpacingItemDecoration extends RecyclerView.ItemDecoration {

    public final int horizontalSpacing;
    public final int verticalSpacing;

    public SpacingItemDecoration(int horizontalSpacing, int verticalSpacing) {
        this.horizontalSpacing = horizontalSpacing;
        this.verticalSpacing = verticalSpacing;
    }

}
