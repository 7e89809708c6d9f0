/*
 * A vertical line view that draws an upper segment, a lower segment and an optional stop marker,
 * keeping all geometry, colours and paints in one PerlStyle renderer. The constructor copies XML
 * attributes into the renderer through the setters, and onMeasure stores the measured size there.
 * A global layout listener, added on attach and removed on detach, tracks the view's summed top
 * offset and the anchor's Y. Setters and layout changes set gradientY to -1 to mark the gradient
 * stale, and the next onDraw rebuilds it from the progress values before drawing.
 */
package de.talnolor.ui.view.perl;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.ViewTreeObserver;

import androidx.core.content.ContextCompat;
import app.perl.draw.InvalidateTask;
import app.perl.draw.PerlAnchor;
import app.perl.draw.PerlStyle;
import de.talnolor.common.R;
import de.talnolor.data.TalnolorDataTypes.LineStyle;

public class PerlView extends View {

    /**
     * Kept as one instance so the listener removed in onDetachedFromWindow is the same object
     * added in onAttachedToWindow.
     */
    public final GlobalLayoutListener layoutListener;
    /**
     * Resource ID of a marker view to anchor to; -1 means none, and onAttachedToWindow then skips
     * the ancestor search.
     */
    public int stopMarkerResId;
    /**
     * Holds every value onDraw reads; the view and its anchor both write into it.
     */
    public final PerlStyle renderer;

    /**
     * Only the setters copy these into the renderer's fade fields, so assigning the public fields
     * directly has no effect on drawing.
     */
    public int minProgress = 0;
    public int maxProgress = 100;
    public int centerProgress = 50;
    public int progress = 0;
    /**
     * Must stay the same object as renderer.anchor: the layout listener updates this one while
     * onDraw reads the renderer's.
     */
    public PerlAnchor anchor;

    /**
     * Each code matches an integer from the markerStyle XML attribute; the constructor maps it
     * back by linear search.
     */
    public enum MarkerStyle {
        NONE(0),
        BIG(1),
        SMALL(2),
        GAP(3);

        public final int code;
        MarkerStyle(int code) {
            this.code = code;
        }
    }

    public class GlobalLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
        @Override
        public void onGlobalLayout() {
            boolean hasCacheInvalid = false;

            // Sum up the tops of all parent view groups to get the view's offset within the hierarchy
            int top = getTop();
            ViewParent currentParent = getParent();
            // Example: view top 10 inside a group at 40 inside a root group at 0 gives 50; the
            // loop ends at the first non-ViewGroup parent.
            while (currentParent instanceof ViewGroup) {
                ViewGroup parent = (ViewGroup) currentParent;
                int parentTop = parent.getTop();
                top = top + parentTop;
                currentParent = currentParent.getParent();
            }
            // A change is recorded only when the offset differs, so a layout pass with no movement
            // causes no redraw.
            if(top != renderer.dashOffset) {
                renderer.dashOffset = top;

                hasCacheInvalid = true;
            }


            // A view-anchored marker can move during layout without this view changing size, so
            // its Y is recomputed here; gradientY is reset because the gradient midpoint follows
            // anchorY.
            if(anchor.isAnchoredToView()) {
                int anchorY = anchor.computeAnchorY();
                if(anchorY != anchor.anchorY) {
                    anchor.anchorY = anchorY;
                    renderer.gradientY = -1;
                    hasCacheInvalid = true;
                }
            }

            // Redraws only when something changed, instead of on every layout pass.
            if(hasCacheInvalid) {
                postInvalidate();
            }
        }
    }

    public PerlView(Context context) {
        this(context, null);
    }
    public PerlView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }
    /**
     * The anchor is created before the renderer because the renderer is built around it; the
     * constructor anchor has no marker view.
     */
    public PerlView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        layoutListener = new GlobalLayoutListener();
        anchor = PerlAnchor.create(this, null);
        renderer = new PerlStyle(context, anchor);

        // No default style is applied; the array is recycled in the finally block on every exit
        // path, including the early return and the exception.
        TypedArray attrs = getContext().getTheme().obtainStyledAttributes(attributeSet, R.styleable.PerlView, 0, 0);
        try {
            int defaultColor = ContextCompat.getColor(getContext(), R.color.haf_perl_default);
            int defaultGradientColor = getContext().getColor(R.color.haf_perl_replacement);
            LineStyle defaultLineStyle = LineStyle.SOLID;
            MarkerStyle defaultMarkerStyle = MarkerStyle.NONE;

            // Must be set before the colour setters run, since in single colour mode they copy
            // renderer.lineColor instead of their argument.
            renderer.lineColor = defaultColor;
            renderer.gradientColor = defaultGradientColor;
            renderer.gradientY = -1;

            post(new InvalidateTask(this));

            setUpperLineColor(attrs.getColor(R.styleable.PerlView_upperLineColor, defaultColor));
            setLowerLineColor(attrs.getColor(R.styleable.PerlView_lowerLineColor, defaultColor));
            setMarkerColor(attrs.getColor(R.styleable.PerlView_markerColor, defaultColor));
            // The attribute stores the LineStyle's integer value, which getLineStyle maps back to
            // the enum.
            setUpperLineStyle(LineStyle.getLineStyle(attrs.getInteger(R.styleable.PerlView_upperLineStyle, defaultLineStyle.getValue())));
            setLowerLineStyle(LineStyle.getLineStyle(attrs.getInteger(R.styleable.PerlView_lowerLineStyle, defaultLineStyle.getValue())));

            int markerStyleId = attrs.getInteger(R.styleable.PerlView_markerStyle, defaultMarkerStyle.code);
            // The marker reference is read only after a matching style is found, and the return
            // skips the throw below.
            for(MarkerStyle style : MarkerStyle.values()) {
                if (style.code == markerStyleId) {
                    setMarkerStyle(style);

                    stopMarkerResId = attrs.getResourceId(R.styleable.PerlView_stopMarkerReference, -1);
                    return;
                }
            }

            // An unknown code fails construction; the finally block still recycles the attributes.
            throw new IllegalArgumentException("Invalid MarkerStyle! ID was " + markerStyleId);
        } finally {
            attrs.recycle();
        }
    }

    @Override
    public int getSuggestedMinimumHeight() {
        // Example: majorStopSize 24, lineWidth 4, no stopover circles gives max(24, 8) = 24,
        // unless the superclass minimum is larger.
        return Math.max(super.getSuggestedMinimumHeight(), Math.max(renderer.majorStopSize, renderer.showStopoverCircles ? renderer.minorStopSize : renderer.lineWidth * 2));
    }

    @Override
    public int getSuggestedMinimumWidth() {
        // Example: majorStopSize 24, lineWidth 4, no stopover circles gives max(48, 12) = 48.
        return Math.max(super.getSuggestedMinimumWidth(), Math.max(renderer.majorStopSize * 2, renderer.showStopoverCircles ? renderer.minorStopSize : renderer.lineWidth * 3));
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        if(stopMarkerResId != -1) {
            // The walk stops at the first parent that is not a ViewGroup, such as the view root.
            ViewGroup currentParent = getParent() instanceof ViewGroup ? (ViewGroup) getParent() : null;
            while (currentParent != null) {
                // findViewById searches the whole subtree, so the nearest ancestor containing the
                // marker wins.
                View marker = currentParent.findViewById(stopMarkerResId);
                if (marker != null) {
                    // Replaces the constructor's anchor in both places so the listener and onDraw
                    // keep sharing one anchor; the offset is sized to the stopover diameter.
                    anchor = PerlAnchor.create(this, marker);
                    renderer.anchor = anchor;
                    anchor.setOffset(renderer.getStopoverDiameter());
                    break;
                }
                ViewParent nextParent = currentParent.getParent();
                currentParent = nextParent instanceof ViewGroup ? (ViewGroup) nextParent : null;
            }
        }

        // Registered after the anchor is settled, so the first layout callback works with the
        // final anchor.
        getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops layout callbacks once the view leaves the window.
        getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
    }

    @Override
    public void onDraw(Canvas canvas) {
        // Nothing to draw until the view has been measured
        if (renderer.lineGap == 0 || renderer.lineBottom == 0) {
            return;
        }

        // Recompute the gradient position after it was invalidated
        if(!(renderer.gradientY >= 0)) {
            // Without a marker the midpoint is the vertical centre, otherwise the anchor position
            int updatedMidPoint = renderer.lineBottom / 2;
            if (renderer.displayMode != MarkerStyle.NONE) {
                updatedMidPoint = renderer.anchor.anchorY;
            }
            // End is raised to at least start; a negative mid means no midpoint, otherwise mid is
            // clamped into start..end.
            int start = renderer.fadeStart;
            int end = Math.max(renderer.fadeEnd, start);
            int mid = renderer.fadeMid < 0 ? -1 : Math.min(Math.max(renderer.fadeMid, start), end);

            int position = renderer.fadeOffset;
            int gradientY;
            // Example with start 0, end 100, lineBottom 200, midpoint 80: position 25 gives 40
            // with mid 50 and 50 with no mid; position 75 with mid 50 gives 25*120/50+80 = 140.
            // Divisors are never zero because each branch needs position strictly between its
            // bounds.
            if (position <= start) {
                gradientY = 0;
            } else if (position >= end) {
                gradientY = renderer.lineBottom;
            } else {
                if (mid < 0) {
                    gradientY = (position - start) * renderer.lineBottom / (end - start);
                } else {
                    if (position <= mid) {
                        gradientY = (position - start) * updatedMidPoint / (mid - start);
                    } else {
                        gradientY = (position - mid) * (renderer.lineBottom - updatedMidPoint) / (end - mid) + updatedMidPoint;
                    }
                }
            }
            // A value of 0 or more stays until a setter or layout change resets it to -1.
            renderer.gradientY = gradientY;

            // Every cached paint is updated so each part drawn below uses the new gradient
            // position.
            for (int i = 0; i < renderer.paintCache.size(); i++) {
                renderer.applyGradient(renderer.paintCache.valueAt(i));
            }
        }

        // Is upper line necessary?
        if (renderer.lineStyle != LineStyle.NONE) {
            // The line is centred on centerX, halfLineWidth to either side.
            int startColumn = renderer.centerX - renderer.halfLineWidth;
            int endColumn = renderer.centerX + renderer.halfLineWidth;
            final int lineEnd;

            // In GAP mode the upper line stops above a gap centred on centerY; otherwise it stops
            // the stopover inset above the anchor.
            if (renderer.displayMode == MarkerStyle.GAP) {
                lineEnd = renderer.centerY - renderer.disruptedGapHalf;
            } else {
                lineEnd = renderer.anchor.anchorY - renderer.getStopoverInset();
            }

            if (renderer.lineStyle == LineStyle.SOLID) {
                // The upper line's paint is looked up by stopoverSpacing, the colour set by
                // setUpperLineColor.
                Paint paint = renderer.getPaint(renderer.stopoverSpacing);
                renderer.bounds.set(startColumn, 0, endColumn, lineEnd);
                canvas.drawRect(renderer.bounds, paint);
            } else if (renderer.lineStyle == LineStyle.DOTTED) {
                renderer.drawWalkDots(canvas, 0, lineEnd, renderer.getPaint(renderer.stopoverSpacing));
            }
        }

        // Is lower line necessary?
        if (renderer.previousLineStyle != LineStyle.NONE) {
            int startColumn = renderer.centerX - renderer.halfLineWidth;
            int endColumn = renderer.centerX + renderer.halfLineWidth;
            final int lineStart;

            if (renderer.displayMode == MarkerStyle.GAP) {
                // Mirrors the upper line: the lower line starts below the gap or below the anchor
                // and runs to lineBottom.
                lineStart = renderer.centerY + renderer.disruptedGapHalf;
            } else {
                lineStart = renderer.anchor.anchorY + renderer.getStopoverInset();
            }

            if (renderer.previousLineStyle == LineStyle.SOLID) {
                int lineEnd = renderer.lineBottom;
                // The lower line's paint is looked up by walkDotOffset, the colour set by
                // setLowerLineColor.
                Paint paint = renderer.getPaint(renderer.walkDotOffset);
                renderer.bounds.set(startColumn, lineStart, endColumn, lineEnd);
                canvas.drawRect(renderer.bounds, paint);
            } else if (renderer.previousLineStyle == LineStyle.DOTTED) {
                renderer.drawWalkDots(canvas, lineStart, renderer.lineBottom, renderer.getPaint(renderer.walkDotOffset));
            }
        }

        // NONE draws no marker.
        switch (renderer.displayMode) {
            case BIG: // Draw stopover as circle
                // The marker colour lineTop is set by setMarkerColor.
                canvas.drawCircle(renderer.centerX, renderer.anchor.anchorY, renderer.majorStopRadius, renderer.getPaint(renderer.lineTop));
                break;
            case SMALL: // Draw stopover as circle or filled square
                if(renderer.showStopoverCircles) {
                    // Outline circles switch the paint to a stroke of width lineInsetMajor; the
                    // style is put back to FILL after the draw.
                    if(!renderer.fillStopoverCircles) {
                        renderer.getPaint(renderer.lineTop).setStrokeWidth(renderer.lineInsetMajor);
                        renderer.getPaint(renderer.lineTop).setStyle(Paint.Style.STROKE);
                    }
                    canvas.drawCircle(renderer.centerX, renderer.anchor.anchorY, renderer.minorStopRadius, renderer.getPaint(renderer.lineTop));
                    renderer.getPaint(renderer.lineTop).setStyle(Paint.Style.FILL);
                } else {
                    // Example: centerX 20, halfLineWidth 2, lineWidth 4 gives a 4 by 4 square at x
                    // 22..26, y anchorY-2..anchorY+2, right of the line.
                    int startColumn = renderer.centerX + renderer.halfLineWidth;
                    int startRow = renderer.anchor.anchorY - renderer.halfLineWidth;
                    int endColumn = startColumn + renderer.lineWidth;
                    int endRow = startRow + renderer.lineWidth;
                    Paint paint = renderer.getPaint(renderer.lineTop);

                    renderer.bounds.set(startColumn, startRow, endColumn, endRow);
                    canvas.drawRect(renderer.bounds, paint);
                }
                break;
            case GAP: // Draw stopover as gap indicator
                // A bar one line width wide, right of the line, spanning the same gap the two
                // segments leave open.
                int startColumn = renderer.centerX + renderer.halfLineWidth;
                int startRow = renderer.centerY - renderer.disruptedGapHalf;
                int endColumn = startColumn + renderer.lineWidth;
                int endRow = renderer.centerY + renderer.disruptedGapHalf;
                // The gap colour is read from resources on each draw rather than from a setter.
                Paint paint = renderer.getPaint(ContextCompat.getColor(renderer.context, R.color.haf_perl_line_disrupted_gap));

                renderer.bounds.set(startColumn, startRow, endColumn, endRow);
                canvas.drawRect(renderer.bounds, paint);
                break;
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Width is stored as lineGap and height as lineBottom; onDraw does nothing while either is
        // 0.
        int lineGap = getMeasuredWidth();
        int dotDiameter = getMeasuredHeight();
        if ((lineGap != renderer.lineGap) || (dotDiameter != renderer.lineBottom)) {
            renderer.lineGap = lineGap;
            renderer.lineBottom = dotDiameter;
            renderer.centerX = renderer.lineGap / 2;
            renderer.centerY = renderer.lineBottom / 2;

            PerlAnchor anchor = renderer.anchor;
            // The anchor is recomputed only once the anchor's own view has a positive measured
            // height.
            if (anchor.perlView.getMeasuredHeight() > 0) {
                anchor.anchorY = anchor.computeAnchorY();
            }
            renderer.gradientY = -1;
        }
    }

    /**
     * Sets the upper, marker and lower colours together; in single colour mode all three become
     * renderer.lineColor.
     */
    public void setColor(final int color) {
        renderer.stopoverSpacing = (renderer.singleColorMode) ? renderer.lineColor : color;
        renderer.gradientY = -1;
        renderer.lineTop = (renderer.singleColorMode) ? renderer.lineColor : color;
        renderer.gradientY = -1;
        renderer.walkDotOffset = (renderer.singleColorMode) ? renderer.lineColor : color;
        renderer.gradientY = -1;

        postInvalidate();
    }

    public void setUpperLineColor(final int color){
        renderer.stopoverSpacing = (renderer.singleColorMode) ? renderer.lineColor : color;
        renderer.gradientY = -1;

        postInvalidate();
    }

    public void setLowerLineColor(final int color){
        renderer.walkDotOffset = (renderer.singleColorMode) ? renderer.lineColor : color;
        renderer.gradientY = -1;

        postInvalidate();
    }

    public void setMarkerColor(final int color) {
        renderer.lineTop = (renderer.singleColorMode) ? renderer.lineColor : color;
        renderer.gradientY = -1;

        postInvalidate();
    }

    /**
     * Sets both segments at once.
     */
    public void setLineStyle(LineStyle style){
        renderer.lineStyle = style;
        renderer.previousLineStyle = style;

        postInvalidate();
    }

    public void setUpperLineStyle(LineStyle lineStyle) {
        renderer.lineStyle = lineStyle;

        postInvalidate();
    }

    public void setLowerLineStyle(LineStyle lineStyle) {
        renderer.previousLineStyle = lineStyle;

        postInvalidate();
    }

    /**
     * The anchor offset depends on the marker's diameter, so it is updated only when the style
     * actually changes.
     */
    public void setMarkerStyle(MarkerStyle style){
        if(renderer.displayMode != style) {
            renderer.displayMode = style;
            renderer.anchor.setOffset(renderer.getStopoverDiameter());
        }

        postInvalidate();
    }

    /**
     * No redraw is requested; the new bound takes effect on the next draw. Same for setMaxProgress
     * and setCenterProgress.
     */
    public void setMinProgress(int minProgress) {
        this.minProgress = minProgress;
        renderer.fadeStart = this.minProgress;
        renderer.gradientY = -1;
    }

    public void setMaxProgress(int maxProgress) {
        this.maxProgress = maxProgress;
        renderer.fadeEnd = this.maxProgress;
        renderer.gradientY = -1;
    }

    public void setCenterProgress(int centerProgress) {
        this.centerProgress = centerProgress;
        renderer.fadeMid = this.centerProgress;
        renderer.gradientY = -1;
    }

    /**
     * An unchanged value does nothing; otherwise the invalidate is posted to run on the view's
     * thread.
     */
    public final void setProgress(final int progress) {
        if (this.progress != progress) {
            this.progress = progress;
            renderer.fadeOffset = this.progress;
            renderer.gradientY = -1;
            post(new Runnable() {
                @Override
                public void run() {
                    invalidate();
                }
            });
        }
    }
}
