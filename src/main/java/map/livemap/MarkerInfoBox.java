/*
 * Draws the label shown under a live-map marker: a white rounded frame that holds a coloured
 * line-name badge and, beside it, either a delay text or a realtime icon. updateTexts reads the
 * current segment from the host's marker data. It recomputes both parts and their measured bounds,
 * and reports whether anything changed. measureWidth and measureHeight size the frame from those
 * bounds and the padding dimensions, and draw paints it. createBitmap chains these into a new
 * bitmap only when needed, and radiusAtAngle gives how far from the marker centre the label sits
 * in a given direction.
 */
package map.livemap;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import app.push.Segment;
import app.push.StopInfo;
import app.push.Styled;
import app.util.ConnectionTextFormatter;
import app.util.ImageUtils;

import de.talnolor.app.MainConfig;
import de.talnolor.mapcore.R;

import g.y.ScreenHelpers;

public class MarkerInfoBox {

    /**
     * Badge fill taken from the segment's icon style; a value of zero is replaced by the fallback
     * product colour.
     */
    public int borderColor = 0;
    public String lineName;
    public String realtimeText;
    /**
     * Zero means the default signet text colour is used when drawing.
     */
    public int textColor = 0;
    public int realtimeTextColor = 0xff000000;

    public MarkerInfoHost source;
    /**
     * Bit 1 turns on the line name and bit 2 the arrival time.
     */
    public int flags;
    public Context context;
    public Paint textPaint, borderPaint, fillPaint;
    public int borderWidth;
    /**
     * Measured sizes, widened to the minimum widths; when both are empty there is nothing to draw.
     */
    public Rect textBounds, realtimeBounds;
    public float cornerRadius;
    public final int innerPadding, boxPadding;
    public int minHeight;
    public int minLineNameWidth;
    public int minRealtimeWidth;
    public final double markerDiagonal;
    public final float markerRadius;
    public final int distance;
    /**
     * Vertical shifts set on each draw so the shorter part is centred against the taller one.
     */
    public int textOffset;
    public int iconOffset;

    /**
     * Times and colour formatted last, so the delay text is rebuilt only when one of them changes.
     */
    public int lastMajor, lastMinor, lastColor;
    public final MainConfig.DelayedTimeFormat iconMode;
    /**
     * Static, so the icon is loaded once on first use and then shared by every box.
     */
    public static Bitmap stBoardIcon;


    public MarkerInfoBox(MarkerInfoHost source, Context context) {
        this.context = context;
        this.source = source;
        iconMode = MainConfig.instance.getDelayedTimeFormat();
        textBounds = new Rect();
        realtimeBounds = new Rect();
        Resources res = context.getResources();
        borderWidth = res.getDimensionPixelSize(R.dimen.haf_livemap_info_below_border_width);
        borderPaint = new Paint();
        borderPaint.setStrokeWidth(borderWidth);
        borderPaint.setColor(ContextCompat.getColor(context, R.color.haf_livemap_signet_border));
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setAntiAlias(true);

        textPaint = new Paint();
        textPaint.setTextSize(res.getDimensionPixelSize(R.dimen.haf_livemap_info_below_textsize));
        textPaint.setColor(Color.BLACK);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setAntiAlias(true);

        boxPadding = res.getDimensionPixelSize(R.dimen.haf_livemap_info_below_box_padding);
        innerPadding = res.getDimensionPixelSize(R.dimen.haf_livemap_info_below_box_padding_inner);

        fillPaint = new Paint();
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setAntiAlias(true);

        cornerRadius = res.getDimensionPixelSize(R.dimen.haf_livemap_info_below_border_radius);

        minLineNameWidth = res.getDimensionPixelSize(R.dimen.haf_livemap_info_below_linename_minwidth);
        minRealtimeWidth = res.getDimensionPixelSize(R.dimen.haf_livemap_info_below_realtime_minwidth);

        minHeight = res.getDimensionPixelSize(R.dimen.haf_livemap_info_below_minheight);

        distance = context.getResources().getDimensionPixelSize(R.dimen.haf_livemap_marker_info_distance);
        markerRadius = (float) context.getResources().getDimensionPixelSize(R.dimen.haf_map_marker_livemap_diameter) / 2;
        // Example: a 40 px marker gives radius 20 and diagonal of about 28.28.
        markerDiagonal = Math.sqrt(2) * markerRadius;
    }

    public void draw(Canvas canvas, Point point) {
        updateTexts();

        if (TextUtils.isEmpty(lineName) && TextUtils.isEmpty(realtimeText)) {
            return;
        }
        int width = measureWidth();
        int height = measureHeight();

        int nameHeight = measureNameHeight();
        int realtimeHeight = measureRealtimeHeight();
        iconOffset = 0;
        textOffset = 0;
        // Integer halves: name height 30 and realtime height 20 give 15 - 10 = 5, so the realtime
        // part moves down 5; a taller realtime part moves the name text down instead.
        int offset = nameHeight / 2 - realtimeHeight / 2;
        if (offset > 0) {
            iconOffset = offset;
        } else {
            textOffset = Math.abs(offset);
        }

        // Right and bottom stop one pixel short, so a box centred at width / 2, as createBitmap
        // places it, stays within width by height pixels.
        RectF rect = new RectF(point.x - width / 2f, point.y, point.x + width / 2f - 1, point.y + height - 1);
        fillPaint.setColor(Color.WHITE);
        canvas.drawRoundRect(rect, cornerRadius, cornerRadius, fillPaint);
        // A stroke is centred on its path, so the border rect is inset by half its width to keep
        // the whole stroke inside the fill.
        float p = borderWidth / 2f;
        rect = new RectF(rect.left + p, rect.top + p, rect.right - p, rect.bottom - p);
        canvas.drawRoundRect(rect, cornerRadius, cornerRadius, borderPaint);

        RectF nameBox = new RectF();
        if (lineName != null) {
            nameBox.set(rect.left + p + boxPadding, rect.top + p + boxPadding, rect.left + p + boxPadding + textBounds.width() + innerPadding * 2, rect.bottom - p - boxPadding);
            fillPaint.setColor(borderColor);
            canvas.drawRoundRect(nameBox, cornerRadius, cornerRadius, fillPaint);
            textPaint.setColor(textColor == 0 ? ContextCompat.getColor(context, R.color.haf_product_signet_text) : textColor);
            // With centre alignment, x is the badge's middle; y is the baseline, one text height
            // plus padding below the top and shifted by textOffset.
            canvas.drawText(lineName, nameBox.left + innerPadding + textBounds.width() / 2f, nameBox.top + innerPadding + textBounds.height() + textOffset, textPaint);
        }

        if (!TextUtils.isEmpty(realtimeText)) {
            // In icon mode, realtimeText holds "1" only to mark that the icon should show; the
            // text itself is never drawn.
            if (iconMode == MainConfig.DelayedTimeFormat.REAL_ICON) {
                Bitmap icon = stBoardIcon;
                // Starts after the badge plus one gap; with no line name the badge rect is empty
                // and has width zero.
                float l = rect.left + p + boxPadding * 2 + nameBox.width();
                float t = rect.top + p + boxPadding;
                canvas.drawBitmap(icon, l, t + iconOffset, null);
            } else {
                textPaint.setColor(realtimeTextColor);
                float x = rect.left + p + boxPadding * 2 + nameBox.width() + innerPadding;
                float y = rect.top + p + boxPadding;
                canvas.drawText(realtimeText, x + realtimeBounds.width() / 2f, y + innerPadding + realtimeBounds.height() + iconOffset, textPaint);
            }
        }
    }

    public final int measureNameHeight() {
        if (!TextUtils.isEmpty(lineName)) {
            return textBounds.height() + innerPadding * 2;
        }
        return 0;
    }

    public final int measureRealtimeHeight() {
        if (!TextUtils.isEmpty(realtimeText)) {
            int height = realtimeBounds.height();
            // The icon is drawn without inner padding, so none is added for it.
            height += iconMode == MainConfig.DelayedTimeFormat.REAL_ICON ? 0 : innerPadding * 2;
            return height;
        }
        return 0;
    }

    /**
     * Example: text height 20 and inner padding 4 give 28; box padding 3 and border 1 add 6 + 2
     * for 36, then the larger of that and minHeight, plus one pixel to match the short edge in
     * draw.
     */
    public final int measureHeight() {
        int height = Math.max(measureNameHeight(), measureRealtimeHeight());
        if (height != 0) {
            height += boxPadding * 2 + borderWidth * 2;
        }
        height = Math.max(height, minHeight);
        return height + 1;
    }

    public final int measureWidth() {
        if (isEmptyBounds()) {
            return 0;
        }

        // Badge width is counted even with no name; then textBounds is empty and adds zero.
        int width = textBounds.width() + innerPadding * 2 + boxPadding * 2 + borderWidth * 2;
        if (!TextUtils.isEmpty(realtimeText)) {
            width += realtimeBounds.width();
            if (!TextUtils.isEmpty(lineName)) {
                width += boxPadding;
            }
            if (iconMode != MainConfig.DelayedTimeFormat.REAL_ICON) {
                width += innerPadding * 2;
            }
        }
        return width + 1;
    }

    /**
     * Returns true only when the line name or realtime text changed, so a cached bitmap must be
     * rebuilt; colours are refreshed on every call but do not count as a change.
     */
    public final boolean updateTexts() {
        boolean mustRedraw = false;
        if (source == null || source.getMarkerData() == null || source.getMarkerData().overlay == null) {
            return mustRedraw;
        }
        Segment segment = source.getMarkerData().overlay;
        boolean showIcons = (flags & 1) == 1;
        // A time shows only when bit 2 is set and the segment has an alighting stop.
        boolean showTime = (flags & 2) == 2 && segment.getAlighting() != null;
        String lineNameTmp = null;
        if (showIcons) {
            lineNameTmp = segment.getIcon().getShortText();
        }
        // Old text is kept so the change check further down can compare against it.
        String realtimeTextTmp = realtimeText;

        if (showTime) {
            // The time shown is the arrival at the next stop: scheduled (getPlannedArrivalTime), real
            // (getRealtimeArrivalTime) and its realtime color.
            StopInfo stopInfo = segment.getAlighting();
            int major = stopInfo.getPlannedArrivalTime();
            int minor = stopInfo.getRealtimeArrivalTime();
            int color = stopInfo.getArrivalDelay();
            // Without a planned time (-1) or a realtime value of zero or more, realtimeText keeps
            // its previous value.
            if (major != -1 && minor >= 0) {
                if (iconMode == MainConfig.DelayedTimeFormat.REAL_ICON) {
                    realtimeText = "1";
                } else {
                    if (lastMajor != major || lastMinor != minor || lastColor != color) {
                        lastMajor = major;
                        lastMinor = minor;
                        lastColor = color;
                        ConnectionTextFormatter formatter = new ConnectionTextFormatter(context);
                        realtimeText = formatter.formatDelayText(major, minor, false);
                        realtimeTextColor = formatter.getDelayColor(color, ScreenHelpers.delayMinutes(major, minor), "livemap");
                    }
                }
            }
        } else {
            // Resetting lastMajor makes the next time shown be formatted afresh even if it equals
            // the one before.
            realtimeText = null;
            lastMajor = -1;
        }

        if (!TextUtils.equals(lineNameTmp, lineName)) {
            if (lineNameTmp != null) {
                textPaint.getTextBounds(lineNameTmp, 0, lineNameTmp.length(), textBounds);
                int minWidth = minLineNameWidth;
                if (textBounds.width() < minWidth) {
                    // Example: measured width 12 with minimum 24 moves right by 12, giving width
                    // 24.
                    textBounds.right += minWidth - textBounds.width();
                }
            } else {
                textBounds.set(0, 0, 0, 0);
            }
            mustRedraw = true;
        }
        lineName = lineNameTmp;


        if (!TextUtils.equals(realtimeTextTmp, realtimeText)) {
            if (realtimeText != null) {
                if (iconMode == MainConfig.DelayedTimeFormat.REAL_ICON) {
                    if (stBoardIcon == null) {
                        stBoardIcon = ImageUtils.toBitmap(ContextCompat.getDrawable(context, R.drawable.haf_rt_stboard));
                    }
                    realtimeBounds.set(0, 0, stBoardIcon.getWidth(), stBoardIcon.getHeight());
                } else {
                    textPaint.getTextBounds(realtimeText, 0, realtimeText.length(), realtimeBounds);
                }
                int minWidth = minRealtimeWidth;
                if (realtimeBounds.width() < minWidth) {
                    realtimeBounds.right += minWidth - realtimeBounds.width();
                }
            } else {
                realtimeBounds.set(0, 0, 0, 0);
            }
            mustRedraw = true;
        }
        Styled styled = segment.getIcon();
        textColor = styled.getForegroundColor();
        borderColor = styled.getBackgroundColor();
        if (borderColor == 0) {
            borderColor = context.getResources().getColor(R.color.haf_livemap_signet_product_fallback);
        }
        return mustRedraw;
    }


    public boolean isEmptyBounds() {
        return (realtimeBounds == null || realtimeBounds.isEmpty()) && (textBounds == null || textBounds.isEmpty());
    }


    /**
     * Returns null when nothing changed and force is false, or when both parts are empty;
     * otherwise it draws into a new bitmap sized by the measure methods.
     */
    public Bitmap createBitmap(boolean force) {
        boolean changed = updateTexts();
        if (changed || force) {
            if (isEmptyBounds()) {
                return null;
            }

            int width = measureWidth();
            int height = measureHeight();
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);

            Canvas canvas = new Canvas(bitmap);
            draw(canvas, new Point(width / 2, 0));

            return bitmap;
        }
        return null;
    }


    /**
     * Brings the angle into 0 to 360 and subtracts 90. It then scales the sine by the marker
     * diagonal, keeps at least the radius, and adds the gap. With radius 20, diagonal 28.28 and
     * gap 8: 180° gives 28.28 + 8, cast to 36, while 90° gives sin 0, so 20 + 8 = 28.
     */
    public int radiusAtAngle(float degree) {
        while (degree < 0) {
            degree += 360F;
        }
        while (degree > 360) {
            degree -= 360;
        }
        float theta = degree - 90;
        double distance = markerDiagonal * Math.sin(Math.toRadians(theta));
        distance = Math.max(this.markerRadius, distance);
        return (int) (distance + this.distance);
    }

}
