/*
 * Follows the pager's selected page through a listener registered in setViewPager, and draws one
 * circle per adapter item, centered in the padded area with centers two diameters apart. The page
 * count is read from the adapter on every measure and draw, so a changed adapter shows only after
 * the next layout or redraw.
 */
package de.talnolor.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * A row of small circles under a ViewPager, one a page; the circle of the current page is filled.
 */
public class CirclePageIndicator extends View {

    public final Paint pagePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint currentPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final float radius;
    public ViewPager viewPager;
    /**
     * Index of the filled circle; only page selection and setViewPager change it.
     */
    public int currentPage;

    /**
     * A single listener instance, so setViewPager can remove it from the old pager before adding
     * it to the new one.
     */
    public final ViewPager.OnPageChangeListener pageListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            currentPage = position;
            invalidate();
        }
    };

    public CirclePageIndicator(Context context) {
        this(context, null);
    }

    public CirclePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        radius = 3 * getResources().getDisplayMetrics().density;
        pagePaint.setStyle(Paint.Style.STROKE);
        // The outline is a third of the radius wide, 1dp at the 3dp radius.
        pagePaint.setStrokeWidth(radius / 3);
        pagePaint.setColor(0xFF808080);
        currentPaint.setStyle(Paint.Style.FILL);
        currentPaint.setColor(0xFF808080);
    }

    public void setViewPager(ViewPager pager) {
        if (viewPager != null) {
            viewPager.removeOnPageChangeListener(pageListener);
        }
        viewPager = pager;
        if (pager != null) {
            pager.addOnPageChangeListener(pageListener);
            // Read from the pager, because the listener only hears selections made after this.
            currentPage = pager.getCurrentItem();
        }
        requestLayout();
        invalidate();
    }

    public void setViewPager(ViewPager pager, int initialPosition) {
        setViewPager(pager);
        if (pager != null) {
            pager.setCurrentItem(initialPosition);
            // Also set directly, so the filled circle does not depend on the listener firing.
            currentPage = initialPosition;
        }
    }

    public int getPageCount() {
        return viewPager != null && viewPager.getAdapter() != null ? viewPager.getAdapter().getCount() : 0;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int count = getPageCount();
        // Each circle takes one diameter and each gap another, plus one pixel; 3 pages at radius 6
        // give 36 + 24 = 60, plus padding, then 1.
        int width = (int) Math.ceil(getPaddingLeft() + getPaddingRight() + count * 2 * radius + Math.max(0, count - 1) * 2 * radius) + 1;
        int height = (int) Math.ceil(getPaddingTop() + getPaddingBottom() + 2 * radius) + 1;
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = getPageCount();
        if (count == 0) {
            return;
        }
        float rowWidth = count * 2 * radius + (count - 1) * 2 * radius;
        // Centers the row in the padded width; adding radius moves from the row's left edge to the
        // first circle's center.
        float left = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - rowWidth) / 2 + radius;
        float y = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        for (int i = 0; i < count; i++) {
            // Centers are four radii apart: one diameter for the circle and one for the gap.
            canvas.drawCircle(left + i * 4 * radius, y, radius, i == currentPage ? currentPaint : pagePaint);
        }
    }
}
