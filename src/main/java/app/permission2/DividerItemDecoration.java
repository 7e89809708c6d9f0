/*
 * RecyclerView decoration that reserves space at the top of items and draws a divider drawable
 * across the list's padded width. Both the offset and the drawing ask shouldDrawDivider with the
 * item's adapter position, so a subclass can pick which items get a divider. The divider height
 * comes either from the theme's list divider or from a custom drawable's intrinsic height.
 */
package app.permission2;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import de.talnolor.style.R;

import androidx.core.content.ContextCompat;

public class DividerItemDecoration extends RecyclerView.ItemDecoration {

    /**
     * Single-entry attribute array, so the theme's list divider is read back at index 0 of the
     * styled attributes.
     */
    public static final int[] ATTRS = new int[]{android.R.attr.listDivider};

    public Drawable divider;
    /**
     * Stays 0 when no height source is found, which makes both the reserved offset and the drawn
     * bounds zero high.
     */
    public int dividerHeight;

    /**
     * Uses the light divider color with the height of the theme's list divider
     */
    public DividerItemDecoration(Context context) {
        divider = new ColorDrawable(ContextCompat.getColor(context, R.color.haf_divider_light));
        // Only the theme divider's height is taken; its drawable is discarded in favour of the
        // color drawable, and the TypedArray is recycled as soon as it has been read.
        final TypedArray styledAttributes = context.obtainStyledAttributes(ATTRS);
        final Drawable listDivider = styledAttributes.getDrawable(0);
        styledAttributes.recycle();

        if (null != listDivider) {
            dividerHeight = listDivider.getIntrinsicHeight();
        }
    }

    /**
     * Custom divider will be used
     */
    public DividerItemDecoration(Context context, int resId) {
        // If the resource cannot be loaded the divider is null, so getItemOffsets reserves no
        // space and onDraw draws nothing.
        divider = ContextCompat.getDrawable(context, resId);
        if (null != divider) {
            dividerHeight = divider.getIntrinsicHeight();
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        final RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) view.getLayoutParams();
        lp.getViewLayoutPosition();

        // Reset first because the rect may still hold values from an earlier call; with no divider
        // the item keeps zero offsets.
        outRect.set(0, 0, 0, 0);

        if (null == divider) {
            return;
        }

        if (shouldDrawDivider(parent.getChildAdapterPosition(view))) {
            // The space is reserved above the item, whereas onDraw paints below the bottom margin
            // of each child that qualifies.
            outRect.top = dividerHeight;
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        final int left = parent.getPaddingLeft();
        // Left and right bounds follow the list's padding, so the divider stops at the padded
        // edges.
        final int right = parent.getWidth() - parent.getPaddingRight();

        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);

            if (null == divider) {
                return;
            }

            if (shouldDrawDivider(parent.getChildAdapterPosition(child))) {
                final RecyclerView.LayoutParams lp
                        = (RecyclerView.LayoutParams) child.getLayoutParams();
                // Example: a child with bottom 200, bottom margin 8 and dividerHeight 2 gets a
                // divider drawn from 208 to 210.
                final int top = child.getBottom() + lp.bottomMargin;
                final int bottom = top + dividerHeight;
                divider.setBounds(left, top, right, bottom);
                divider.draw(c);
            }
        }
    }

    /**
     * Overload this method to draw dividers only above/below certain views.
     * Defaults to {@code true}.
     *
     * @param position index of the view to be decorated
     * @return if this method returns {@code false}, no divider will be drawn above/below the view.
     */
    public boolean shouldDrawDivider(int position) {
        return true;
    }

}
