/*
 * Draws a connection as one horizontal row: one item per visible section, with width proportional
 * to its travel and waiting time. Bar style uses filled bars and bullet style uses lines, shapes
 * and optional signets. update() builds a SectionLayout from the connection, which turns sections
 * into items and folds hidden sections into waiting time. It then hands the items to RouteDiagram,
 * which picks pixel widths by a best-first search or, when space is short, by an even split.
 * onMeasure takes the row height from the first item, onLayout repeats the distribution when
 * bounds change, and onDraw paints each item. The items share the outer view's paint, dimensions
 * and iconHeight; each setSection call can raise iconHeight.
 */
package de.talnolor.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;

import androidx.core.content.ContextCompat;

import app.base.AppConfig;
import core.app.connection.ConnectionUtils;
import app.push.Connection;
import app.push.ShapeType;
import app.push.Product;
import app.push.Trip;
import app.push.ConnectionSection;
import app.signet.SignetRenderer;
import app.util.AppUtils;
import app.util.ImageUtils;
import app.util.PairComparator;
import app.util.ProductOrderComparator;
import app.util.RankComparator;
import app.util.RouteDiagram;
import app.util.RouteDiagramConfig;
import app.util.ProductIcon;

import de.talnolor.android.R;
import de.talnolor.app.MainConfig;
import de.talnolor.data.TalnolorDataTypes;

import g.y.ScreenHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Locale;
import java.util.PriorityQueue;
import java.util.Vector;

/**
 * Widths and positions depend on getWidth(), so the layout computed in update() is only final once
 * the view has bounds; onLayout redoes it then.
 */
public class BarGraphProductsView extends ProductsView {

    /**
     * Shared by every item; each draw sets the colour before painting, so no item relies on the
     * colour another one left behind.
     */
    public Paint paint = new Paint();
    public Paint textPaint = null;
    public boolean barStyle;
    public boolean signetsEnabled;
    public boolean signetsTransparent;
    /**
     * In bar style this is the height of the coloured strip along the top of each bar and is added
     * to the row height; in bullet style it is the line's stroke width.
     */
    public float strokeWidth = 0.0F;
    /**
     * Starts at the minimum icon height and is only ever raised, to the tallest scaled icon seen
     * by SectionItem.setSection, so all items centre on a common row height.
     */
    public int iconHeight = 0;
    public int additionalHeight = 0;
    /**
     * Target height passed to ProductIcon.getScaledIcon for each section's bitmap.
     */
    public int iconMaxHeight;
    public int dotDistance;
    public int dotRadius;
    /**
     * Distance between the centres of two neighbouring walk dots: dot diameter plus the gap
     * between dots.
     */
    public int dotStep;
    /**
     * A dotted section whose line is shorter than this plus its icon width is drawn as a solid
     * line instead.
     */
    public int dottedMinSize;
    public float signetTextSize;
    public float barTextSize;
    public int barTextColor;
    /**
     * Starting width per section for the distributor; it shrinks when all sections at this width
     * would not fit.
     */
    public int sectionMinWidth;
    public int signetMinWidth;
    public int signetMinHeight;
    public int signetMargin;
    public int signetPaddingHorizontal;
    public int signetPaddingVertical;
    /**
     * SINGLECOLOR unless the setting is exactly "MULTICOLOR"; in SINGLECOLOR every line and bar
     * uses the default colour instead of the product's line colour.
     */
    public MainConfig.IconColorMode perlMode;
    // Duration in minutes that connections up to this long are scaled against, so that several
    // diagrams share one time scale; 0 scales each connection by its own duration.
    public int referenceDuration;
    /**
     * In right-to-left mode each item's position is its right edge, and its content is drawn
     * leftwards from there.
     */
    public boolean rtl;
    /**
     * Null until update() runs; onDraw and onMeasure treat null as an empty row.
     */
    public SectionLayout sectionLayout;

    public BarGraphProductsView(Context context) {
        super(context);
        init(null);
    }

    public BarGraphProductsView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        init(attributeSet);
    }

    public BarGraphProductsView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        init(attributeSet);
    }

    /**
     * Returns the current row icon height, which setSection may have raised above the resource
     * minimum.
     */
    @Override
    public int getProductCount() {
        return iconHeight;
    }

    @Override
    public void update() {
        // Builds the items from the current connection; if the view has no width yet, layout
        // returns at once and onLayout distributes widths later.
        sectionLayout = new SectionLayout();
        SectionLayout.layout(sectionLayout);
    }

    public final void init(AttributeSet attributeSet) {
        // Each attribute falls back to a resource default when the layout leaves it unset; the
        // TypedArray is recycled in finally even if a lookup throws.
        TypedArray typedArray = getContext().getTheme().obtainStyledAttributes(attributeSet, R.styleable.BarGraphProductsView, 0, 0);
        try {
            this.iconMaxHeight = typedArray.getDimensionPixelSize(R.styleable.BarGraphProductsView_barIconMaxHeight, getResources().getDimensionPixelSize(de.talnolor.common.R.dimen.haf_product_icon_maxheight));
            this.signetTextSize = typedArray.getDimensionPixelSize(R.styleable.BarGraphProductsView_barSignetTextSize, getContext().getResources().getDimensionPixelSize(de.talnolor.style.R.dimen.haf_t7));
            this.barTextSize = typedArray.getDimensionPixelSize(R.styleable.BarGraphProductsView_barTextSize, getContext().getResources().getDimensionPixelSize(de.talnolor.style.R.dimen.haf_t6));
            this.barTextColor = typedArray.getColor(R.styleable.BarGraphProductsView_barTextColor, ContextCompat.getColor(getContext(), de.talnolor.style.R.color.haf_text_normal));
        } finally {
            typedArray.recycle();
        }
        this.barStyle = AppConfig.instance.settings.getBoolean("ROUTE_DIAGRAM_BAR_STYLE", false);
        this.signetsEnabled = AppConfig.instance.settings.getBoolean("OVERVIEW_BULLET_STYLE_WITH_SIGNETS", false);
        this.signetsTransparent = AppConfig.instance.settings.getBoolean("OVERVIEW_BULLET_STYLE_SIGNETS_TRANSPARENT", false);
        this.iconHeight = getResources().getDimensionPixelSize(de.talnolor.common.R.dimen.haf_prodicon_minheight);
        this.sectionMinWidth = getResources().getDimensionPixelSize(de.talnolor.common.R.dimen.haf_route_diagram_section_min_width);
        MainConfig config = MainConfig.instance;
        this.perlMode = "SINGLECOLOR".equals(config.settings.getString("PERL_MODE_HORIZONTAL", null)) ? MainConfig.IconColorMode.SINGLECOLOR : "MULTICOLOR".equals(config.settings.getString("PERL_MODE_HORIZONTAL", null)) ? MainConfig.IconColorMode.MULTICOLOR : MainConfig.IconColorMode.SINGLECOLOR;
        int dotSize = getResources().getDimensionPixelSize(R.dimen.haf_perl_walk_dot_size);
        // Integer halving, so an odd dot size of 5 px gives a radius of 2 px while dotStep still
        // adds the full 5 px.
        this.dotRadius = dotSize / 2;
        this.dotDistance = getResources().getDimensionPixelSize(R.dimen.haf_perl_walk_dot_distance);
        this.dotStep = this.dotDistance + dotSize;
        this.dottedMinSize = getResources().getDimensionPixelSize(de.talnolor.common.R.dimen.haf_hperl_walk_dotted_min_size);
        this.rtl = AppUtils.isRightToLeft(getContext());
        if (this.barStyle) {
            // additionalHeight stays 0 in bullet style, so only bars get the extra height.
            this.additionalHeight = getResources().getDimensionPixelSize(de.talnolor.common.R.dimen.haf_route_diagram_bar_style_view_add_height);
            this.strokeWidth = getResources().getDimension(de.talnolor.common.R.dimen.haf_route_diagram_bar_style_stroke_width);
            // The flag enables anti-aliasing for the bar labels; textPaint exists only in bar style,
            // and only BarItem uses it.
            this.textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            this.textPaint.setTextSize(this.barTextSize);
            this.textPaint.setColor(this.barTextColor);
        } else {
            // Only bullet style puts the stroke width on the shared paint; bars are drawn as
            // filled rectangles and do not need it.
            this.strokeWidth = getResources().getDimension(de.talnolor.common.R.dimen.haf_route_diagram_bullet_style_stroke_width);
            this.paint.setStrokeWidth(this.strokeWidth);
            // The signet sizes are loaded only here, so in bar style signetPaddingHorizontal stays
            // 0 and BarItem adds no gap between icon and label.
            if (this.signetsEnabled) {
                this.signetMinWidth = getResources().getDimensionPixelSize(de.talnolor.common.R.dimen.haf_route_diagram_bullet_style_signet_minwidth);
                this.signetMinHeight = getResources().getDimensionPixelSize(de.talnolor.common.R.dimen.haf_route_diagram_bullet_style_signet_minheight);
                this.signetMargin = getResources().getDimensionPixelSize(de.talnolor.common.R.dimen.haf_route_diagram_bullet_style_signet_margin);
                this.signetPaddingHorizontal = getResources().getDimensionPixelSize(de.talnolor.common.R.dimen.haf_route_diagram_bullet_style_signet_padding_horizontal);
                this.signetPaddingVertical = getResources().getDimensionPixelSize(de.talnolor.common.R.dimen.haf_route_diagram_bullet_style_signet_padding_vertical);
            }
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // In the layout editor's preview nothing beyond the base drawing is painted.
        if (isInEditMode()) {
            return;
        }
        SectionLayout layout = sectionLayout;
        if (layout == null) {
            return;
        }
        // Items are drawn in list order, so a later item paints over anything an earlier one drew
        // past its own width.
        for (int i = 0; i < layout.items.size(); i++) {
            layout.items.get(i).draw(canvas);
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        SectionLayout layout = sectionLayout;
        // The row is as tall as its first item; a BarItem's height depends only on view fields, so
        // any bar would give the same value.
        int contentHeight = layout != null && layout.items.size() != 0 ? layout.items.get(0).getHeight() : 0;
        setMeasuredDimension(getMeasuredWidth(), getPaddingTop() + getPaddingBottom() + contentHeight);
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // A change of bounds changes the available width, so the widths and positions are
        // distributed again.
        if (changed && sectionLayout != null) {
            SectionLayout.layout(sectionLayout);
        }
    }

    /**
     * A section drawn as a filled bar: the driving part uses the line colour and the waiting part
     * the waiting colour, and the icon and optional label are drawn on top.
     */
    public class BarItem extends SectionItem {
        public int textWidth;
        public Rect textBounds = new Rect();

        private BarItem() {
        }

        @Override
        public void setSection(ConnectionSection section) {
            super.setSection(section);
            // textWidth is left at 0 for a null or empty name, which makes getContentWidth report
            // the icon alone.
            String name = this.name;
            if (name != null && name.length() > 0) {
                this.textWidth = (int) BarGraphProductsView.this.textPaint.measureText(this.name);
            }
        }

        @Override
        public int getContentWidth() {
            int iconWidth = this.iconWidth;
            int textWidth = this.textWidth;
            // For example, a 24 px icon and a 60 px label give 84 px, because the padding is 0 in
            // bar style.
            return textWidth > 0 ? iconWidth + (BarGraphProductsView.this.signetPaddingHorizontal + textWidth) : iconWidth;
        }

        @Override
        public int getHeight() {
            return (int) (BarGraphProductsView.this.iconHeight + BarGraphProductsView.this.strokeWidth + BarGraphProductsView.this.additionalHeight);
        }

        @Override
        public void draw(Canvas canvas) {
            // The integer half of the icon-plus-extra height is offset by the top padding and the
            // top stroke; e.g. icon 24, extra 8, padding 4 and stroke 2 give 16+4+2 = 22.
            int centerY = (int) ((BarGraphProductsView.this.iconHeight + BarGraphProductsView.this.additionalHeight) / 2 + BarGraphProductsView.this.getPaddingTop() + BarGraphProductsView.this.strokeWidth);
            int waitTime = this.waitTime;
            int driveWidth;
            // Without waiting time the whole width is driving time; otherwise the width is split
            // by the share of duration. For example, width 200 with 30 min driving and 10 min
            // waiting gives 150 px and 50 px. Both values are clamped at 0 when built, so the
            // divisor is positive whenever waitTime is not 0.
            if (waitTime == 0) {
                driveWidth = this.width;
            } else {
                int fullWidth = this.width;
                int duration = this.duration;
                driveWidth = fullWidth * duration / (duration + waitTime);
            }
            if (BarGraphProductsView.this.rtl) {
                // The driving part ends at the item's right edge and the waiting part lies to its
                // left, mirroring the left-to-right case.
                int position = this.position;
                int driveStart = position - driveWidth;
                drawBar(canvas, BarGraphProductsView.this.paint, driveStart, 2, position, lineColor, centerY);
                if (this.waitTime != 0) {
                    drawBar(canvas, BarGraphProductsView.this.paint, this.position - this.width, 2, driveStart, ContextCompat.getColor(BarGraphProductsView.this.getContext(), de.talnolor.common.R.color.haf_bargraph_waiting), centerY);
                }
            } else {
                int position = this.position;
                int driveEnd = position + driveWidth;
                drawBar(canvas, BarGraphProductsView.this.paint, position, 2, driveEnd, lineColor, centerY);
                if (this.waitTime != 0) {
                    drawBar(canvas, BarGraphProductsView.this.paint, driveEnd, 2, this.position + this.width, ContextCompat.getColor(BarGraphProductsView.this.getContext(), de.talnolor.common.R.color.haf_bargraph_waiting), centerY);
                }
            }
            Bitmap icon = this.icon;
            if (icon != null) {
                if (BarGraphProductsView.this.rtl) {
                    // The icon sits at the item's start edge, which in right-to-left mode means
                    // its right side touches position.
                    canvas.drawBitmap(icon, this.position - this.iconWidth, centerY - BarGraphProductsView.this.iconHeight / 2, null);
                } else {
                    canvas.drawBitmap(icon, this.position, centerY - BarGraphProductsView.this.iconHeight / 2, null);
                }
            }
            String name = this.name;
            if (name != null) {
                // The pixel bounds of the label give its actual ink width and height, which are
                // used both for the fit test and for vertical centring.
                BarGraphProductsView.this.textPaint.getTextBounds(name, 0, name.length(), this.textBounds);
                int boundsWidth = this.textBounds.width();
                int boundsHeight = this.textBounds.height();
                int itemWidth = this.width;
                int iconWidth = this.iconWidth;
                // the label is only drawn if it fits next to the icon
                if (itemWidth - iconWidth > boundsWidth) {
                    if (BarGraphProductsView.this.rtl) {
                        // The label ends where the icon begins, so label and icon read right to
                        // left from the item's edge.
                        canvas.drawText(this.name, this.position - iconWidth - boundsWidth, boundsHeight / 2 + centerY, BarGraphProductsView.this.textPaint);
                    } else {
                        // The baseline is placed half the text height below the centre line, which
                        // roughly centres the glyphs on the bar.
                        canvas.drawText(this.name, this.position + iconWidth, boundsHeight / 2 + centerY, BarGraphProductsView.this.textPaint);
                    }
                }
            }
        }

        /**
         * Paints a pastel fill from the top offset down to centerY*2 - top, then a full-colour
         * strip of strokeWidth height along the top edge. With centerY 22 and top 2 the fill ends
         * at y 42. The caller passes left before right in both directions. The shared paint keeps
         * the strip colour afterwards.
         */
        public final void drawBar(Canvas canvas, Paint paint, int left, int top, int right, int color, int centerY) {
            if (BarGraphProductsView.this.perlMode == MainConfig.IconColorMode.SINGLECOLOR) {
                paint.setColor(ImageUtils.toPastelColor(ContextCompat.getColor(BarGraphProductsView.this.getContext(), R.color.haf_perl_default)));
            } else {
                paint.setColor(ImageUtils.toPastelColor(color));
            }
            float leftF = left;
            float topF = BarGraphProductsView.this.getPaddingTop() + top;
            float rightF = right;
            canvas.drawRect(leftF, topF, rightF, centerY * 2 - top, paint);
            if (BarGraphProductsView.this.perlMode == MainConfig.IconColorMode.SINGLECOLOR) {
                paint.setColor(ContextCompat.getColor(BarGraphProductsView.this.getContext(), R.color.haf_perl_default));
            } else {
                paint.setColor(color);
            }
            canvas.drawRect(leftF, BarGraphProductsView.this.getPaddingTop() + top, rightF, BarGraphProductsView.this.getPaddingTop() + top + BarGraphProductsView.this.strokeWidth, paint);
        }
    }

    /**
     * A section drawn as a thin line starting under its icon, with an optional waiting segment, a
     * product shape at the line's end and an optional signet label below the line.
     */
    public class BulletItem extends SectionItem {
        public SignetRenderer signetDrawer;
        public RectF signetBounds = new RectF();

        private BulletItem() {
        }

        @Override
        public void setNext(SectionItem next) {
            this.next = next;
            int left = BarGraphProductsView.this.rtl ? BarGraphProductsView.this.signetPaddingHorizontal : 0;
            int right = !BarGraphProductsView.this.rtl ? BarGraphProductsView.this.signetPaddingHorizontal : 0;
            this.signetDrawer.setPadding(left, BarGraphProductsView.this.signetPaddingVertical, right, BarGraphProductsView.this.signetMargin);
        }

        @Override
        public int getHeight() {
            int lineHeight = getLineHeight();
            // With signets on, the row also holds the signet below the line, so the height adds
            // the signet's full height to the line height.
            return BarGraphProductsView.this.signetsEnabled ? (int) (this.signetDrawer.totalHeight() + lineHeight) : lineHeight;
        }

        @Override
        public void draw(Canvas canvas) {
            // Unlike BarItem, the centre line ignores strokeWidth and additionalHeight and depends
            // only on the line height and top padding.
            int centerY = getLineHeight() / 2 + BarGraphProductsView.this.getPaddingTop();
            int iconPadding = BarGraphProductsView.this.getResources().getDimensionPixelSize(de.talnolor.common.R.dimen.haf_route_diagram_bar_style_icon_padding);
            // min is where the line starts, measured from position: the icon padding, or less if
            // the icon is narrower.
            int min = Math.min(iconPadding, this.iconWidth);
            int extent = this.width;
            SectionItem next = this.next;
            if (next != null) {
                // The line reaches into the next item by up to the icon padding, so it continues
                // under the start of the next icon without a gap.
                extent += Math.min(iconPadding, next.iconWidth);
            }
            if (extent < min) {
                extent = min;
            }
            // Worked case: padding 8, icon 24, width 100, next icon 20, 30 min driving and 10 min
            // waiting. Then min = 8, extent = 108, lineLength = 100*30/40 = 75, and with a 10 px
            // shape lineEnd = 75+8-5 = 78.
            int lineLength = extent - min;
            int waitTime = this.waitTime;
            if (waitTime != 0) {
                int duration = this.duration;
                lineLength = lineLength * duration / (duration + waitTime);
            }
            // Half the shape width is taken off the end, so the shape drawn below is centred on
            // the point where the driving line stops.
            int lineEnd = lineLength + min - this.shapeWidth / 2;
            if (BarGraphProductsView.this.perlMode == MainConfig.IconColorMode.SINGLECOLOR) {
                BarGraphProductsView.this.paint.setColor(ContextCompat.getColor(BarGraphProductsView.this.getContext(), R.color.haf_perl_default));
            } else {
                BarGraphProductsView.this.paint.setColor(this.lineColor);
            }
            // Offsets are multiplied by direction so one set of arithmetic serves both reading
            // directions; with position 16 in the example above, startX = 24, endX = 94 and the
            // waiting line runs to 124.
            int direction = BarGraphProductsView.this.rtl ? -1 : 1;
            int position = this.position;
            int startX = min * direction + position;
            int endX = lineEnd * direction + position;
            int waitEndX = direction * extent + position;
            int length = Math.abs(endX - startX);
            float y;
            if (this.dotted) {
                // Short dotted lines are drawn solid because a few dots would not read as a walk.
                if (length >= BarGraphProductsView.this.dottedMinSize + this.iconWidth) {
                    Paint dotPaint = BarGraphProductsView.this.paint;
                    int dotDirection = BarGraphProductsView.this.rtl ? -1 : 1;
                    // Dots start one radius past the line start and step by dotStep until they
                    // pass the line length. For example, a 40 px line with radius 2 and step 8
                    // gets dots at offsets 2, 10, 18, 26 and 34.
                    for (float dotX = BarGraphProductsView.this.dotRadius * dotDirection + startX; (dotX - startX) * dotDirection < length; dotX += (float) (BarGraphProductsView.this.dotStep * dotDirection)) {
                        canvas.drawCircle(dotX, centerY, BarGraphProductsView.this.dotRadius, dotPaint);
                    }
                } else {
                    y = centerY;
                    canvas.drawLine(startX, y, endX, y, BarGraphProductsView.this.paint);
                }
            } else {
                y = centerY;
                canvas.drawLine(startX, y, endX, y, BarGraphProductsView.this.paint);
            }
            // The waiting segment runs from the end of the driving line to the full extent in the
            // waiting colour, leaving that colour on the shared paint.
            if (this.waitTime > 0) {
                BarGraphProductsView.this.paint.setColor(ContextCompat.getColor(BarGraphProductsView.this.getContext(), de.talnolor.common.R.color.haf_bargraph_waiting));
                float waitY = centerY;
                canvas.drawLine(endX, waitY, waitEndX, waitY, BarGraphProductsView.this.paint);
            }
            Bitmap icon = this.icon;
            if (icon != null) {
                if (BarGraphProductsView.this.rtl) {
                    // The icon is centred on the line using the bitmap's own height, and drawn
                    // after the line so it covers the line's start.
                    canvas.drawBitmap(icon, this.position - this.iconWidth, centerY - icon.getHeight() / 2, null);
                } else {
                    canvas.drawBitmap(icon, this.position, centerY - icon.getHeight() / 2, null);
                }
            }
            if (this.shape != null) {
                int top = centerY - this.shapeHeight / 2;
                int halfWidth = this.shapeWidth / 2;
                int shapeDirection = BarGraphProductsView.this.rtl ? -1 : 1;
                int shapeWidth = this.shapeWidth;
                // Java evaluates (shapeDirection * shapeWidth) % 2 first, which adds one pixel for
                // an odd width, with a sign that follows the direction. A 10 px shape spans endX-5
                // to endX+5. An 11 px shape starts at endX-6 left to right and at endX-4 right to
                // left.
                int left = endX - (shapeDirection * shapeWidth % 2 + halfWidth);
                this.shape.setBounds(left, top, shapeWidth + left, this.shapeHeight + top);
                this.shape.draw(canvas);
            }
            if (BarGraphProductsView.this.signetsEnabled) {
                String name = this.name;
                // A signet is only drawn when it fits within this item's width, except for the
                // last item, which may use the space to the row's end.
                if (name != null && !"".equals(name) && (getContentWidth() <= this.width || this.next == null)) {
                    float signetWidth = this.signetDrawer.measureWidth(this.name);
                    float signetHeight = this.signetDrawer.totalHeight();
                    // skip the signet if it would leave the view's content area
                    if (BarGraphProductsView.this.rtl) {
                        RectF bounds = this.signetBounds;
                        if ((bounds.left = (bounds.right = this.position) - signetWidth) < BarGraphProductsView.this.getPaddingLeft()) {
                            return;
                        }
                    } else {
                        RectF bounds = this.signetBounds;
                        if ((bounds.right = (bounds.left = this.position) + signetWidth) > BarGraphProductsView.this.getWidth() - BarGraphProductsView.this.getPaddingRight()) {
                            return;
                        }
                    }
                    RectF bounds = this.signetBounds;
                    // The signet sits directly below the line row, which is why getHeight adds the
                    // signet height.
                    bounds.top = getLineHeight() + BarGraphProductsView.this.getPaddingTop();
                    bounds.bottom = bounds.top + signetHeight;
                    this.signetDrawer.draw(canvas, this.name, bounds);
                }
            }
        }

        public final int getLineHeight() {
            // The line row is as tall as the tallest icon, or as the stroke if that is thicker.
            return (int) Math.max(BarGraphProductsView.this.iconHeight, BarGraphProductsView.this.strokeWidth);
        }

        @Override
        public int getContentWidth() {
            // Bullet items only claim label space for a signet; without signets or without a name
            // they need no extra width for the layout.
            if (BarGraphProductsView.this.signetsEnabled) {
                String name = this.name;
                if (name != null && name.length() != 0) {
                    return (int) this.signetDrawer.measureWidth(this.name);
                }
            }
            return 0;
        }

        @Override
        public void setSection(ConnectionSection section) {
            super.setSection(section);
            // The signet takes this item's product colours, shape tag and minimum size; horizontal
            // padding is left at 0 until setNext knows whether a successor follows.
            SignetRenderer.SignetStyle builder = new SignetRenderer.SignetStyle(BarGraphProductsView.this.getContext());
            builder.setColors(this.backgroundColor, this.textColor, this.borderColor);
            builder.iconName = this.tag;
            builder.minWidth = BarGraphProductsView.this.signetMinWidth;
            builder.minHeight = BarGraphProductsView.this.signetMinHeight;
            // transparent signets draw their text only, without the signet background
            builder.signetDisabled = builder.signetDisabled || BarGraphProductsView.this.signetsTransparent;
            this.signetDrawer = new SignetRenderer(BarGraphProductsView.this.getContext(), builder);
            this.signetDrawer.setPadding(0, BarGraphProductsView.this.signetPaddingVertical, 0, BarGraphProductsView.this.signetMargin);
            this.signetDrawer.setTextSize(BarGraphProductsView.this.signetTextSize);
        }
    }

    /**
     * State shared by both item kinds: product look from setSection, times in minutes from
     * SectionLayout, and width and position in pixels from layout.
     */
    public abstract class SectionItem {
        public boolean dotted;
        /**
         * The following visible item; hidden sections are skipped, so it can be several sections
         * further on.
         */
        public SectionItem next;
        /**
         * Set only for Trip sections or when the signets-for-IV setting is on; otherwise it stays
         * null and no label or signet is drawn.
         */
        public String name;
        public String tag;
        public Bitmap icon;
        public Drawable shape;
        public int lineColor;
        public int backgroundColor;
        public int textColor;
        public int borderColor;
        /**
         * Minutes of travel including delays, never below 0; short waits may be folded into it by
         * SectionLayout.
         */
        public int duration;
        /**
         * Minutes until the next section departs, never below 0; the last item starts at 0 but
         * gains time from hidden sections after it.
         */
        public int waitTime;
        public int width;
        public int iconWidth;
        public int shapeWidth;
        public int shapeHeight;
        /**
         * The item's start edge in view pixels: its left edge left to right, its right edge right
         * to left.
         */
        public int position;

        public abstract int getHeight();

        public abstract void draw(Canvas canvas);

        public abstract int getContentWidth();

        SectionItem() {
        }

        @Override
        public String toString() {
            return this.name + ", dur. " + this.duration + "/" + this.waitTime + ", width " + this.width;
        }

        public void setSection(ConnectionSection section) {
            // Loads the product's icon, shape, line style and colours for the section; it also
            // raises the outer iconHeight and reads the current dimension fields.
            ProductIcon resources = ProductIcon.create(BarGraphProductsView.this.getContext(), section);
            this.icon = resources.getScaledIcon(BarGraphProductsView.this.iconMaxHeight);
            ShapeType iconShape = resources.product.getStyle();
            Drawable drawable = null;
            if (iconShape != null) {
                // The shape drawable is looked up by name, for example "haf_icon_shape_" plus the
                // lower-case enum name; getIdentifier returns 0 when no such drawable exists, and
                // shape then stays null.
                int identifier = resources.context.getResources().getIdentifier("haf_icon_shape_" + iconShape.name().toLowerCase(Locale.ROOT), "drawable", resources.context.getPackageName());
                if (identifier > 0) {
                    drawable = ContextCompat.getDrawable(resources.context, identifier);
                    if (drawable != null) {
                        // SRC_ATOP tints only the drawable's opaque pixels with the product
                        // colour.
                        drawable.setColorFilter(resources.getColor(), PorterDuff.Mode.SRC_ATOP);
                    }
                }
            }
            this.shape = drawable;
            if (this.icon != null) {
                this.iconWidth = this.icon.getWidth();
                // The view's icon height becomes the tallest icon so far, which every item uses
                // for its vertical centre.
                BarGraphProductsView.this.iconHeight = Math.max(this.icon.getHeight(), BarGraphProductsView.this.iconHeight);
            }
            if (this.shape != null) {
                // Shape size comes from the drawable's minimum dimensions; without a shape both
                // stay 0, so getItemWidth adds nothing for it.
                this.shapeWidth = this.shape.getMinimumWidth();
                this.shapeHeight = this.shape.getMinimumHeight();
            }
            this.dotted = false;
            if (section instanceof Trip || AppConfig.instance.settings.getBoolean("OVERVIEW_BULLET_STYLE_SIGNETS_FOR_IV", false)) {
                this.name = section.getName();
            }
            if (resources.getLineStyle() == TalnolorDataTypes.LineStyle.DOTTED) {
                this.dotted = true;
            }
            this.lineColor = resources.getProductCode();
            // Transparent signets use a fixed text colour; otherwise the product's foreground
            // colour is used when it is non-zero, and the default signet text colour when it is
            // not.
            if (BarGraphProductsView.this.signetsTransparent) {
                this.textColor = ContextCompat.getColor(BarGraphProductsView.this.getContext(), de.talnolor.common.R.color.haf_transparent_product_signet_text);
            } else if (resources.getForegroundColor() != 0) {
                this.textColor = resources.getForegroundColor();
            } else {
                this.textColor = ContextCompat.getColor(BarGraphProductsView.this.getContext(), de.talnolor.style.R.color.haf_product_signet_text);
            }
            this.borderColor = resources.getBorderColor();
            this.backgroundColor = resources.getColor();
            // The signet's shape drawable is named by the icon's shape resource.
            this.tag = resources.product.getShapeResource();
        }

        public void setNext(SectionItem next) {
            this.next = next;
        }
    }

    /**
     * The sections of the diagram as {@link RouteDiagram} and its comparators read them: durations
     * in minutes, widths in pixels.
     */
    public interface DiagramAdapter extends RouteDiagram.DiagramData {
        int getTotalDuration();

        int getTotalWidth();

        int getSectionCount();

        int getDuration(int index);

        int getLabelWidth(int index);

        int getItemWidth(int index);

        int getMinSectionWidth();

        int getSegmentWidth(int index);

        int getContentWidth(int index);
    }

    /**
     * Builds the item list from the connection and serves it to RouteDiagram as durations and
     * widths; layout then writes each item's width and position back.
     */
    public class SectionLayout implements DiagramAdapter {
        public Vector<SectionItem> items = new Vector<>();
        public int totalDuration = 0;
        public final int minBarWidth = BarGraphProductsView.this.getContext().getResources().getDimensionPixelSize(de.talnolor.common.R.dimen.haf_hperl_min_width);

        public SectionLayout() {
            // Waiting times below this percentage of the total duration are merged into travel
            // time; the default of 0 merges none, since no percentage is below 0.
            int waitPercentToShow = AppConfig.instance.settings.getInt("OVERVIEW_WAIT_PERCENT_TO_SHOW", 0);
            for (int i = 0; i < BarGraphProductsView.this.connection.getTrainCount(); i++) {
                ConnectionSection section = BarGraphProductsView.this.connection.getSection(i);
                SectionItem item;
                if (BarGraphProductsView.this.barStyle) {
                    item = new BarItem();
                } else {
                    item = new BulletItem();
                }
                Connection connection = BarGraphProductsView.this.connection;
                int duration = connection.getSection(i).getDuration();
                // A duration of -1 is treated as 0 before conversion to minutes.
                if (duration == -1) {
                    duration = 0;
                }
                // The delay read with true is subtracted and the one read with false is added; the
                // result is clamped at 0 on the next line.
                int plannedDuration = ScreenHelpers.hhmmToMinutes(duration) - ConnectionUtils.getDelay(connection, i, true);
                item.duration = Math.max(ConnectionUtils.getDelay(connection, i, false) + plannedDuration, 0);
                // The last section has no following departure, so its waiting time is 0; other
                // waits are the minutes from this section's time read with false to the next
                // section's time read with true.
                item.waitTime = Math.max(i >= connection.getTrainCount() - 1 ? 0 : ScreenHelpers.delayMinutes(ConnectionUtils.getTime(connection, i + 1, true), ConnectionUtils.getTime(connection, i, false)), 0);
                if (!ConnectionUtils.isVisible(BarGraphProductsView.this.connection, i)) {
                    // hidden sections count as waiting time of the previous item
                    if (this.items.size() > 0 && i < BarGraphProductsView.this.connection.getTrainCount() - 1) {
                        SectionItem last = this.items.lastElement();
                        last.waitTime = item.duration + item.waitTime + last.waitTime;
                    }
                } else {
                    item.setSection(section);
                    if (this.items.size() > 0) {
                        this.items.lastElement().setNext(item);
                    }
                    this.items.addElement(item);
                }
            }
            for (SectionItem item : this.items) {
                this.totalDuration = item.duration + item.waitTime + this.totalDuration;
            }
            // The total is summed before merging, and merging only moves minutes between fields,
            // so it stays valid.
            if (this.totalDuration > 0) {
                for (SectionItem item : this.items) {
                    // The percentage is taken against getTotalDuration, which may be the reference
                    // duration. For example, a 5 min wait against 120 min gives 4 and is merged
                    // when the threshold is 5.
                    if (getTotalDuration() > 0 && item.waitTime * 100 / getTotalDuration() < waitPercentToShow) {
                        item.duration += item.waitTime;
                        item.waitTime = 0;
                    }
                }
            }
        }

        public static void layout(SectionLayout layout) {
            // With no width yet there is nothing to distribute; onLayout calls this again once the
            // view has bounds.
            if (layout.getTotalWidth() <= 0) {
                return;
            }
            RouteDiagram distributor = new RouteDiagram(layout.getOuterView().sectionLayout, RouteDiagramConfig.getInstance());
            // The distributor hands back this same SectionLayout, so adapter and layout are the
            // same object.
            SectionLayout adapter = (SectionLayout) distributor.products;
            int lastIndex = adapter.getSectionCount() - 1;
            int minWidth = distributor.placeholderValue = adapter.getOuterView().sectionMinWidth;
            // When every section at the minimum width would not fit, the placeholder shrinks to an
            // even share of the space left after the last section's minimum width.
            if (adapter.getSectionCount() * minWidth > adapter.getTotalWidth()) {
                distributor.placeholderValue = (adapter.getTotalWidth() - distributor.getMinWidth(lastIndex)) / (adapter.getSectionCount() - 1);
            }
            // Clamped to 1 so a connection of zero minutes still has a positive time scale.
            distributor.totalDuration = Math.max(adapter.getTotalDuration(), 1);
            int requiredWidth = 0;
            for (int i = 0; i < adapter.getSectionCount(); i++) {
                requiredWidth += distributor.getMinWidth(i);
            }
            // In overflow the search is skipped and the widths come from the even split further
            // down.
            boolean overflow = requiredWidth > adapter.getTotalWidth();
            ArrayList<RouteDiagram.Section> candidates = new ArrayList<>();
            for (int i = 0; i < adapter.getSectionCount(); i++) {
                // The last section's item-width candidate is not marked reversed, and the
                // placeholder candidate is dropped for it, when its icon and shape are wider than
                // the placeholder.
                boolean lastTooWide = i == adapter.getSectionCount() - 1 && adapter.getItemWidth(i) > distributor.placeholderValue;
                if (overflow) {
                    if (!lastTooWide) {
                        candidates.add(distributor.new Section(i, adapter.getDuration(i), distributor.placeholderValue, false));
                    }
                    if (adapter.getItemWidth(i) > distributor.placeholderValue) {
                        candidates.add(distributor.new Section(i, adapter.getDuration(i), adapter.getItemWidth(i), !lastTooWide));
                    }
                } else {
                    candidates.add(distributor.new Section(i, adapter.getDuration(i), distributor.getMinWidth(i), false));
                    // A second, reversed candidate at label width is offered when the label needs
                    // more than the minimum, or when a section without icon or shape has a label
                    // wider than the placeholder.
                    if (adapter.getLabelWidth(i) > distributor.getMinWidth(i) || adapter.getItemWidth(i) == 0 && adapter.getLabelWidth(i) > distributor.placeholderValue) {
                        candidates.add(distributor.new Section(i, adapter.getDuration(i), adapter.getLabelWidth(i), true));
                    }
                }
            }
            // The search below scans candidates in this sorted order, starting after the index of
            // the state it expands.
            Collections.sort(candidates, new PairComparator(distributor));
            distributor.sections = candidates.toArray(new RouteDiagram.Section[candidates.size()]);
            ArrayList<Integer> order = new ArrayList<>();
            for (int i = 0; i < adapter.getSectionCount(); i++) {
                order.add(Integer.valueOf(i));
            }
            Collections.sort(order, new ProductOrderComparator(distributor));
            distributor.leftRefs = new int[adapter.getSectionCount()];
            Arrays.fill(distributor.leftRefs, -1);
            distributor.rightRefs = new int[adapter.getSectionCount()];
            Arrays.fill(distributor.rightRefs, -1);
            // Links neighbours in the comparator's order, with -1 at both ends. For order [2, 0,
            // 1]: rightRefs[2] = 0, rightRefs[0] = 1, leftRefs[0] = 2 and leftRefs[1] = 0.
            for (int i = 0; i < order.size() - 1; i++) {
                distributor.leftRefs[order.get(i + 1)] = order.get(i);
                distributor.rightRefs[order.get(i)] = order.get(i + 1);
            }
            int[] widths = null;
            distributor.nodes = null;
            search:
            {
                if (!overflow) {
                    // best-first search over the width candidates of all sections
                    distributor.candidates = new PriorityQueue<>(adapter.getSectionCount(), new RankComparator(distributor));
                    distributor.candidateCount = 0;
                    RouteDiagram.Candidate state;
                    // States are expanded in RankComparator order until one has no bits left in
                    // visited; that state holds a width for every section.
                    for (state = distributor.new Candidate(); !state.visited.isEmpty(); state = distributor.candidates.remove()) {
                        int candidateIndex = state.sectionIndex + 1;
                        while (candidateIndex < distributor.sections.length) {
                            // Only candidates for a section whose bit is still set in this state's
                            // visited set can extend it.
                            if (state.visited.get(distributor.sections[candidateIndex].start)) {
                                boolean proportional = state.remainingDuration > 0 && distributor.isRatioGreater(state.remainingWidth, state.remainingDuration, distributor.sections[candidateIndex].width, distributor.sections[candidateIndex].end);
                                int width;
                                if (proportional) {
                                    // A proportional width gives this section its time share of
                                    // the remaining width; e.g. 30 min of 120 remaining min with
                                    // 600 px remaining yields 150 px.
                                    width = adapter.getDuration(distributor.sections[candidateIndex].start) * state.remainingWidth / state.remainingDuration;
                                } else {
                                    width = distributor.sections[candidateIndex].width;
                                }
                                RouteDiagram.Candidate nextState = distributor.new Candidate(state, candidateIndex, width);
                                // A child state that would exceed the available width is
                                // discarded.
                                if (nextState.remainingWidth >= 0) {
                                    distributor.candidates.add(nextState);
                                    distributor.candidateCount++;
                                }
                                // A reversed candidate lets the scan go on to further alternatives
                                // for other sections; a proportional or non-reversed one ends the
                                // expansion of this state.
                                if (proportional || !distributor.sections[candidateIndex].reversed) {
                                    break;
                                }
                            }
                            candidateIndex++;
                        }
                        // An empty queue means no complete assignment fits; widths stays null and
                        // the items keep their previous widths and positions.
                        if (distributor.candidates.isEmpty()) {
                            break search;
                        }
                    }
                    distributor.nodes = new RouteDiagram.Candidate[adapter.getSectionCount()];
                    widths = new int[adapter.getSectionCount()];
                    // Follows parent links back to the root, whose sectionIndex is negative, and
                    // stores each chosen width under its section index.
                    for (; state.sectionIndex >= 0; state = state.parent) {
                        distributor.nodes[state.stationIndex] = state;
                        widths[state.stationIndex] = state.width;
                    }
                } else {
                    int count = adapter.getSectionCount();
                    widths = new int[count];
                    int last = count - 1;
                    // The last section gets at least its minimum width, and earlier sections share
                    // what is left evenly. With 300 px, 3 sections and a last minimum of 120 this
                    // gives widths[2] = 120, then 180/2 = 90 for widths[1] and 90/1 = 90 for
                    // widths[0], summing to 300.
                    widths[last] = Math.max(distributor.getMinWidth(last), adapter.getTotalWidth() / count);
                    int remaining = adapter.getTotalWidth();
                    for (int i = count - 2; i >= 0; i--) {
                        int following = i + 1;
                        remaining -= widths[following];
                        widths[i] = remaining / following;
                    }
                }
            }
            if (widths == null) {
                return;
            }
            int left = layout.getOuterView().getPaddingLeft();
            int right = layout.getOuterView().getWidth() - layout.getOuterView().getPaddingRight();
            // Positions accumulate from the content edge: left to right from the left padding,
            // right to left from the right padding, where each position is the item's right edge.
            for (int i = 0; i < widths.length; i++) {
                layout.items.get(i).width = widths[i];
                if (layout.getOuterView().rtl) {
                    layout.items.get(i).position = right;
                    right -= widths[i];
                } else {
                    layout.items.get(i).position = left;
                    left += widths[i];
                }
            }
            if (AppUtils.debug) {
                Log.d("BarGraphProductsView", distributor.getStatistics());
            }
        }

        @Override
        public int getDuration(int index) {
            // The layout weights a section by its travel time plus its waiting time.
            return this.items.get(index).duration + this.items.get(index).waitTime;
        }

        @Override
        public int getLabelWidth(int index) {
            return this.items.get(index).getContentWidth();
        }

        @Override
        public int getTotalDuration() {
            // Unless full width is configured, a connection no longer than the reference duration
            // is scaled against the reference. For example, 120 min against a 180 min reference
            // fills two thirds of the width.
            if (this.totalDuration <= BarGraphProductsView.this.referenceDuration && !RouteDiagramConfig.getInstance().useFullWidth) {
                return BarGraphProductsView.this.referenceDuration;
            }
            return this.totalDuration;
        }

        @Override
        public int getTotalWidth() {
            return BarGraphProductsView.this.getWidth() - BarGraphProductsView.this.getPaddingLeft() - BarGraphProductsView.this.getPaddingRight();
        }

        @Override
        public int getSectionCount() {
            return this.items.size();
        }

        @Override
        public int getItemWidth(int index) {
            // The space a section needs for its drawing: icon plus shape, plus the minimum bar
            // width when a shape is present. For example, a 24 px icon and a 10 px shape need 34
            // px plus the minimum bar width.
            return this.items.get(index).iconWidth + this.items.get(index).shapeWidth + (this.items.get(index).shape == null ? 0 : this.minBarWidth);
        }

        @Override
        public int getMinSectionWidth() {
            return BarGraphProductsView.this.sectionMinWidth;
        }

        @Override
        public int getSegmentWidth(int index) {
            // Same value as getItemWidth; the distributor reads both names.
            return getItemWidth(index);
        }

        @Override
        public int getContentWidth(int index) {
            // Same value as getLabelWidth.
            return getLabelWidth(index);
        }

        /**
         * Lets the static layout method reach the outer view's padding, width and settings.
         */
        private BarGraphProductsView getOuterView() {
            return BarGraphProductsView.this;
        }
    }
}
