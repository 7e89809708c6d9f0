package app.perl.draw;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;
import android.util.SparseArray;

import androidx.annotation.ColorInt;

import app.base.BaseConfig;

import de.talnolor.app.MainConfig;
import de.talnolor.common.R;
import de.talnolor.data.TalnolorDataTypes;
import de.talnolor.ui.view.perl.PerlView;

/**
 * Provides all style information for drawing the perl of a {@link PerlView}.
 */
public class PerlStyle {

    /**
     * Fade values are plain public fields with these defaults; nothing in this class reads them.
     */
    public int fadeStart = 0;
    public int fadeEnd = 100;
    public int fadeMid = 50;
    public int fadeOffset = 0;

    /**
     * The {@link PerlAnchor} to be used for this perl view.
     */
    public PerlAnchor anchor;

    /**
     * Whether to show circles on stopovers.
     */
    public boolean showStopoverCircles;
    /**
     * Whether to draw the circles on stopovers completely.
     */
    public boolean fillStopoverCircles;
    /**
     * Whether the perl is drawn in single color mode.
     */
    public final boolean singleColorMode;

    /**
     * The x coordinate of the perl's center line.
     */
    public int centerX;
    public int centerY;
    public int lineColor;
    public int lineTop;
    public int lineBottom;
    /**
     * The width of the perl line in px.
     */
    public int lineWidth;
    /**
     * Half the width of the perl line in px.
     */
    public int halfLineWidth;
    /**
     * The size of minor stops in px.
     */
    public int minorStopSize;
    /**
     * The size of major stops in px.
     */
    public int majorStopSize;
    /**
     * The radius of minor stops in px.
     */
    public int minorStopRadius;
    /**
     * The radius of major stops in px.
     */
    public int majorStopRadius;
    /**
     * The radius of walk dots in px.
     */
    public int walkDotRadius;
    /**
     * The distance between walk dots in px.
     */
    public int walkDotDistance;
    /**
     * The distance from one walk dot to the next in px.
     */
    public int walkDotPeriod;
    /**
     * Set to half the line width in the constructor.
     */
    public int lineInsetMajor;
    /**
     * Inset used for minor stops.
     */
    public int lineInsetMinor;
    /**
     * Inset used for major stops.
     */
    public int majorStopInset;
    /**
     * No code in this class assigns or reads this field.
     */
    public int walkDotOffset;
    public int stopoverSpacing;
    /**
     * The offset of the walk dot pattern.
     */
    public int dashOffset;
    public final Rect bounds = new Rect();
    public int lineGap;
    /**
     * The start color of the gradient.
     */
    public int gradientColor;
    /**
     * The y coordinate at which the gradient starts, negative if no gradient is applied.
     */
    public int gradientY = -1;
    /**
     * Half the width of the gap in the line for disruptions in px.
     */
    public int disruptedGapHalf;
    /**
     * Paints to be used by the view, keyed by their color.
     */
    public SparseArray<Paint> paintCache = new SparseArray<>();
    /**
     * The draw mode to be used for stopovers on the perl.
     */
    public PerlView.MarkerStyle displayMode = PerlView.MarkerStyle.NONE;
    /**
     * Style of the current element, kept next to previousLineStyle so both can be compared.
     */
    public TalnolorDataTypes.LineStyle lineStyle = TalnolorDataTypes.LineStyle.NONE;
    /**
     * Style of the previous element.
     */
    public TalnolorDataTypes.LineStyle previousLineStyle = TalnolorDataTypes.LineStyle.NONE;
    /**
     * A {@link Context} to retrieve resources from.
     */
    public final Context context;

    /**
     * Creates a new container for style information.
     *
     * @param context the {@link Context} to retrieve resources from
     * @param anchor the {@link PerlAnchor} to use
     */
    public PerlStyle(Context context, PerlAnchor anchor) {
        // The anchor must be set before the end of the constructor, which calls setOffset on it.
        this.context = context;
        this.anchor = anchor;

        BaseConfig config = MainConfig.instance;
        showStopoverCircles = config.settings.getBoolean("PERL_STOPOVER_CIRCLES", true);
        fillStopoverCircles = config.settings.getBoolean("PERL_FILL_STOPOVER_CIRCLES", true);
        // These two lookups discard their results, so the properties have no effect here.
        config.settings.getBoolean("PERL_WALK_DOTTED", true);
        config.settings.getBoolean("PERL_REVERSE_COLORING", false);

        // determine the perl color mode, single color unless configured otherwise
        singleColorMode = ("SINGLECOLOR".equals(config.settings.getString("PERL_MODE", null))
                ? MainConfig.IconColorMode.SINGLECOLOR
                : "MULTICOLOR".equals(config.settings.getString("PERL_MODE", null))
                ? MainConfig.IconColorMode.MULTICOLOR
                : MainConfig.IconColorMode.SINGLECOLOR) == MainConfig.IconColorMode.SINGLECOLOR;

        final Resources res = this.context.getResources();
        lineWidth = res.getDimensionPixelSize(R.dimen.haf_perl_line_width);
        // Integer division, so an odd width such as 5 px gives a half width of 2.
        halfLineWidth = lineWidth / 2;

        minorStopSize = res.getDimensionPixelSize(R.dimen.haf_perl_minor_stop_size);
        minorStopRadius = minorStopSize / 2;
        lineInsetMajor = halfLineWidth;
        lineInsetMinor = halfLineWidth / 2;
        // Outlined circles are drawn with a stroke, so the radius shrinks by a quarter line width.
        // For example, size 12 and half width 4 give radius 4 instead of 6.
        if (showStopoverCircles && !fillStopoverCircles) {
            minorStopRadius = (minorStopSize - halfLineWidth) / 2;
        }

        majorStopSize = res.getDimensionPixelSize(R.dimen.haf_perl_major_stop_size);
        majorStopRadius = majorStopSize / 2;
        majorStopInset = halfLineWidth / 2;

        int walkDotWidth = res.getDimensionPixelSize(R.dimen.haf_perl_walk_dot_size);
        walkDotRadius = walkDotWidth / 2;
        walkDotDistance = res.getDimensionPixelSize(R.dimen.haf_perl_walk_dot_distance);
        walkDotPeriod = walkDotDistance + walkDotWidth;

        // Depends on displayMode, which is still NONE here, so the anchor offset starts at 0
        // unless setOffset is called again later.
        this.anchor.setOffset(getStopoverDiameter());
        disruptedGapHalf = res.getDimensionPixelSize(R.dimen.haf_perl_line_disrupted_gap) / 2;
    }

    /**
     * Returns the {@link Paint} to be used for a given perl color.
     *
     * @param color the color to create a {@link Paint} for
     * @return the paint to fill with the given color
     */
    public final Paint getPaint(@ColorInt int color) {
        // Paints are cached per color. A paint created while no gradient is set keeps that state
        // until applyGradient is called on it again.
        Paint paint = paintCache.get(color);
        if (paint == null) {
            paint = new Paint();
            paint.setAntiAlias(true);
            paint.setColor(color);
            // A gradientY of 0 passes this check, but applyGradient then clears the shader because
            // it needs a value above 0.
            if (gradientY >= 0) {
                applyGradient(paint);
            }
            paintCache.put(color, paint);
        }
        return paint;
    }

    /**
     * Calculates the diameter of stopovers.
     *
     * @return the stopover diameter
     */
    public final int getStopoverDiameter() {
        switch (displayMode) {
            case BIG: // major stop
                return majorStopRadius * 2;
            case SMALL: // minor stop
                // Without circles, a minor stop takes up only the line width.
                return showStopoverCircles ? minorStopRadius * 2 : lineWidth;
            case GAP: // disrupted line
                return disruptedGapHalf * 2;
            default:
                return 0;
        }
    }

    /**
     * Applies a gradient to a given paint to create a transparency effect.
     *
     * @param paint the paint to be used
     */
    public final void applyGradient(Paint paint) {
        if (gradientY > 0) {
            // The gradient spans a single pixel with CLAMP, so it acts as a hard switch:
            // gradientColor above gradientY, the paint's own color below it.
            paint.setShader(new LinearGradient(
                    0,
                    gradientY,
                    0,
                    gradientY + 1,
                    gradientColor,
                    paint.getColor(),
                    Shader.TileMode.CLAMP
            ));
        } else {
            paint.setShader(null);
        }
    }

    /**
     * Draws walk dots in linear style.
     *
     * @param canvas   the canvas to draw onto
     * @param yStart   the top end at which to start drawing
     * @param yEnd     the bottom end at which to stop drawing
     * @param fillPaint the paint to use
     */
    public final void drawWalkDots(Canvas canvas, int yStart, int yEnd, Paint fillPaint) {
        // Aligns the first dot to the global pattern shifted by dashOffset, so dots stay in place
        // while the start moves. For example, yStart 10, offset 0, period 8 and radius 2 give y =
        // 12.
        float y = yStart - ((yStart + dashOffset) % walkDotPeriod) + walkDotRadius;
        // Skips a dot that would end above yStart.
        if (y + walkDotRadius < yStart) {
            y += walkDotPeriod;
        }
        // The last dot may reach past yEnd by up to its radius.
        while (y - walkDotRadius < yEnd) {
            canvas.drawCircle(centerX, y, walkDotRadius, fillPaint);
            y += walkDotPeriod;
        }
    }

    /**
     * Get the distance the stem of the perl should be moved in from the sides of the view.
     *
     * @return the width of a margin the perl should have
     */
    public final int getStopoverInset() {
        switch (displayMode) {
            case BIG: // major stop
                return majorStopRadius - majorStopInset;
            case SMALL: // minor stop
                return minorStopRadius - lineInsetMinor;
            default:
                return 0;
        }
    }
}
