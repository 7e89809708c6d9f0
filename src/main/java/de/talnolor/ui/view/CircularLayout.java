/*
 * Arranges the views an adapter supplies evenly around a circle centred in this layout, with one
 * optional extra view placed at the exact centre. setAdapter registers a data observer and calls
 * rebuildChildren. rebuildChildren replaces all children with one view per adapter item, measures
 * each at its natural size, records the largest width and height, and then asks the adapter for
 * the centre view. onLayout turns those measured sizes, the shorter side of the layout, startAngle
 * and fixedChildCount into positions. Any data change repeats the rebuild and requests a new
 * layout.
 */
package de.talnolor.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;

import app.connection.details.RowViewAdapter;

import de.talnolor.android.R;

public class CircularLayout extends AdapterView {

    public RowViewAdapter adapter;
    public float startAngle = 0;
    public int maxChildHeight = 0;
    public int maxChildWidth = 0;
    public View centerView = null;
    /**
     * Any value of zero or below means no fixed count: the angle step then comes from the adapter
     * item count, and every ring child is placed.
     */
    public int fixedChildCount = -1;

    /**
     * Both callbacks do the same thing: rebuild the children from the adapter, then request a
     * layout so the new children get positioned.
     */
    public DataSetObserver dataSetObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            refreshLayout(CircularLayout.this);
            requestLayout();
        }

        @Override
        public void onInvalidated()
        {
            refreshLayout(CircularLayout.this);
            requestLayout();
        }
    };

    public void setFixedChildCount(int count)
    {
        fixedChildCount = count;
        // Zero is stored as -1 so it is treated like an unset count; negative values already
        // behave that way because the layout only checks for counts above zero.
        if(count == 0)
        {
            fixedChildCount = -1;
        }
        requestLayout();
    }

    public void setStartAngle(float angle)
    {
        startAngle = angle;
        requestLayout();
    }

    public final void readAttributes(Context context, AttributeSet attrs)
    {
        if(attrs != null && context != null)
        {
            TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.CircularLayout, 0, 0);
            if(a != null)
            {
                // Missing attributes default to -1, meaning no fixed count, and to 0 degrees.
                fixedChildCount = a.getInteger(R.styleable.CircularLayout_circularFixedChildCount, -1);
                startAngle = a.getFloat(R.styleable.CircularLayout_circularStartAngle, 0);
                a.recycle();
            }
        }
    }

    public CircularLayout(Context context) {
        super(context);
        // Null attributes make readAttributes do nothing, so the field defaults stay.
        readAttributes(context, null);
    }

    public CircularLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs);
    }

    public CircularLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        readAttributes(context, attrs);
    }

    @Override
    public Adapter getAdapter() {
        return adapter;
    }

    @Override
    public View getSelectedView() {
        return null;
    }

    @Override
    public void setSelection(int arg0) {
    }

    public static void refreshLayout(CircularLayout circularLayout) {
        circularLayout.rebuildChildren();
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (adapter == null) {
            return;
        }
        if (getChildCount() <= 0) {
            return;
        }
        // forces the container to redo all it's children's layout
        if (changed) {
            for (int i = 0; i < getChildCount(); i++) {
                getChildAt(i).forceLayout();
            }
        }
        int childCount = getChildCount();
        // The centre view is a child too, so it is left out of the count used for the angle step.
        int adapterCount = childCount - (centerView != null ? 1 : 0);

        int width = getWidth();
        int height = getHeight();

        int maxSize;
        // The usable diameter is the shorter side minus its padding; a 400 by 600 px layout with
        // no padding gives 400.
        if (width > height) {
            maxSize = height - getPaddingBottom() - getPaddingTop();
        }
        else {
            maxSize = width - getPaddingLeft() - getPaddingRight();
        }

        // Integer division means the steps may not add up to a full turn: seven children get 51
        // degrees each, leaving a 3-degree gap after the last. The divisor of 1 prevents division
        // by zero when only a centre view exists.
        int anglePerChild = 360 / (fixedChildCount > 0 ? fixedChildCount : (adapterCount != 0 ? adapterCount : 1));

        // Subtracting the largest child extent keeps child centres far enough inward for the
        // largest child to stay within the diameter: 400 px with an 80 px widest child gives a
        // radius of 160.
        float radius = (maxSize - (width > height ? maxChildHeight : maxChildWidth)) / 2F;

        if (centerView != null) {
            for (int i = 0; i < childCount; i++) {
                View child = getChildAt(i);
                if (child == centerView) {
                    final int childWidth = child.getMeasuredWidth() / 2;
                    final int childHeight = child.getMeasuredHeight() / 2;
                    final int centerWidth = width / 2;
                    final int centerHeight = height / 2;
                    child.layout(centerWidth - childWidth,
                            centerHeight - childHeight,
                            centerWidth + childWidth, centerHeight + childHeight);
                    break;
                }
            }
        }

        // With a fixed count, at most that many ring children are placed; otherwise childCount is
        // the limit, and the loop skips the centre view.
        int count = fixedChildCount > 0 ? Math.min(childCount, fixedChildCount) : childCount;

        float angle = 0F;
        for (int i = 0, j = 0; i < childCount && j < count; i++) {
            View child = getChildAt(i);
            if (child == centerView) {
                continue;
            }
            final int childWidth = child.getMeasuredWidth() / 2;
            final int childHeight = child.getMeasuredHeight() / 2;

            // Angles are in degrees from the positive x axis, and screen y grows downwards, so
            // increasing angles move clockwise. Radius 160 at angle 0 in a 400 by 600 view puts
            // the child centre at (360, 300).
            final int centerX = (int) (radius * Math.cos(Math.toRadians(startAngle + angle))) + (width / 2);
            final int centerY = (int) (radius * Math.sin(Math.toRadians(startAngle + angle))) + (height / 2);

            angle += anglePerChild;

            // Each child keeps its measured size, centred on the computed point; the halves are
            // truncated, so an odd size loses one pixel.
            child.layout(centerX - childWidth, centerY - childHeight,
                    centerX + childWidth, centerY + childHeight);
            j++;
        }
        // Ring children beyond the placed count are hidden so they do not stay at stale positions.
        for (int i = 0, j = 0; i < childCount; i++) {
            View child = getChildAt(i);
            if (child == centerView) {
                continue;
            }
            if (j >= count) {
                child.setVisibility(View.GONE);
            }
            j++;
        }
        invalidate();
    }

    @Override
    public void setAdapter(Adapter adapter) {
        // Only RowViewAdapter instances are accepted; any other Adapter fails the cast with
        // ClassCastException.
        setAdapter((RowViewAdapter) adapter);
    }

    public void setAdapter(RowViewAdapter adapter) {
        if (this.adapter != null) {
            // Unregistering first stops the previous adapter from triggering rebuilds of this
            // layout.
            this.adapter.unregisterDataSetObserver(dataSetObserver);
        }
        this.adapter = adapter;
        this.adapter.registerDataSetObserver(dataSetObserver);
        rebuildChildren();
    }

    public final void rebuildChildren() {
        if (adapter != null) {
            // The in-layout variant removes the children without itself requesting a layout.
            removeAllViewsInLayout();
            centerView = null;
            for (int i = 0, count = adapter.getCount(); i < count; i++) {
                addChildView(adapter.getView(i, null, this), true);
            }
            // centerView was just cleared, so getRowView always receives null as its first
            // argument here.
            centerView = adapter.getRowView(centerView, this);
            int[] location = new int[2];
            if (centerView != null) {
                centerView.getLocationOnScreen(location);
                // The centre view is added last and with countView false, so its size never
                // affects the radius.
                addChildView(centerView, false);
                centerView.getLocationOnScreen(location);
                centerView.getLocationOnScreen(location);
            }
        }
    }

    public final void addChildView(View child, boolean countView) {
        ViewGroup.LayoutParams params = child.getLayoutParams();
        // Children without layout parameters get wrap-content parameters.
        if (params == null) {
            params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        addViewInLayout(child, -1, params, true);
        // Measuring with UNSPECIFIED lets each child take its natural size; onLayout uses these
        // measured sizes for positioning and for the radius.
        child.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        if (countView) {
            maxChildWidth = Math.max(maxChildWidth, child.getMeasuredWidth());
            maxChildHeight = Math.max(maxChildHeight, child.getMeasuredHeight());
        }
    }

}
