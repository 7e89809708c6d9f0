/*
 * Keeps the frame square. It measures normally, takes the measured width (calculationBase 1) or
 * height (2) as the side, caps that at maxSize when positive, then measures again with that side
 * as an exact width and height. Any other calculationBase throws while measuring. Both values come
 * from XML attributes and can be changed later through setters, which request a new layout only
 * when the value actually changes.
 */
package de.talnolor.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import de.talnolor.common.R;

public class SquareFrameLayout extends FrameLayout
{

    public int calculationBase;
    public int maxSize;

    public SquareFrameLayout(Context context)
    {
        super(context);
        applyAttributes(null);
    }

    public SquareFrameLayout(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        applyAttributes(attrs);
    }

    public SquareFrameLayout(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        applyAttributes(attrs);
    }

    public final void applyAttributes(AttributeSet attrs)
    {
        final TypedArray a = getContext().getTheme().obtainStyledAttributes(attrs, R.styleable.SquareFrameLayout, 0, 0);
        try
        {
            calculationBase = a.getInteger(R.styleable.SquareFrameLayout_calculationBase, 1);
            maxSize = a.getDimensionPixelSize(R.styleable.SquareFrameLayout_maxSize, 0);
        }
        finally
        {
            a.recycle();
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        // This first pass only finds the size the frame would take on its own; the second call
        // below replaces its result.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int width = getMeasuredWidth();
        int height = getMeasuredHeight();
        int resultWidth;

        switch (calculationBase)
        {
            case 1:
                resultWidth = width;
                break;

            case 2:
                resultWidth = height;
                break;

            default:
                throw new IllegalArgumentException("calculationBase had unknown value! " + calculationBase);
        }

        int size = resultWidth;
        // A maxSize of 0, the default, means no cap. Example: a measured width of 300 with maxSize
        // 200 gives a 200 by 200 frame.
        if (maxSize > 0)
        {
            size = Math.min(resultWidth, maxSize);
        }

        // The same EXACTLY spec for both dimensions makes the final measured size size by size.
        int measureSpec = MeasureSpec.makeMeasureSpec(size, MeasureSpec.EXACTLY);
        super.onMeasure(measureSpec, measureSpec);
    }

    public void setCalculationBase(int calculationBase)
    {
        if (this.calculationBase != calculationBase)
        {
            this.calculationBase = calculationBase;
            requestLayout();
        }
    }

    public void setMaxSize(int maxSize)
    {
        if (this.maxSize != maxSize)
        {
            this.maxSize = maxSize;
            requestLayout();
        }
    }
}
