/*
 * Builds marker icons for the live map from the configured products and a segment's display data.
 * The constructor indexes each product under its set product bits, optionally joined with a line
 * name, and findProduct looks stops up in that index. createIcon tries its sources in a fixed
 * order: cluster filter icon, white secondary icon, message icon, no-realtime icon, a disc bitmap
 * drawn from the segment's colors and short text, the product icon, and finally a default product
 * icon. It can then stamp a warning symbol on the result. Every result carries iconHash, derived
 * from the attributes that shaped the icon.
 */
package app.livemap.icons;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import app.base.AppConfig;
import app.push.Segment;
import app.push.Stop;
import app.push.StopInfo;
import app.util.ImageUtils;
import app.util.ProductGroupHelper;
import app.util.ProductResourceProvider;

import de.talnolor.common.R;
import de.talnolor.maps.pojo.LiveMapProduct;

import java.util.Hashtable;
import java.util.List;

/**
 * Provides icons for live map markers.
 */
public class LiveMapIconProvider
{
    /**
     * Icon result: a drawable resource id, a ready Drawable or a Bitmap, whichever the source
     * produced, plus the iconHash value for the same product and segment.
     */
    public static class IconSpec
    {
        public int resId;
        public Drawable drawable;
        public Bitmap bitmap;
        public int hashCode;

        public IconSpec(int resId, Drawable drawable, Bitmap bitmap, int hashCode)
        {
            this.resId = resId;
            this.drawable = drawable;
            this.bitmap = bitmap;
            this.hashCode = hashCode;
        }
    }

    public Context context;
    /**
     * Maps buildKey keys to products; a later product with the same bit and line name replaces an
     * earlier one in put.
     */
    public Hashtable<String, LiveMapProduct> productsByKey = new Hashtable<>();

    public LiveMapIconProvider(Context context, List<LiveMapProduct> products)
    {
        this.context = context;
        // A null list leaves the index empty, so findProduct then returns null for every stop.
        if (products != null)
        {
            for (LiveMapProduct product : products)
            {
                // register the product under every single product bit it covers
                for (int prod = 1; prod <= product.getProdBitsDecimal(); prod *= 2)
                {
                    // prod walks the powers of two up to the mask, and the AND keeps only bits
                    // that are set; e.g. a mask of 5 stores the product under bits 1 and 4. A mask
                    // of zero or below runs no iteration and registers nothing.
                    int clusterId = product.getProdBitsDecimal() & prod;
                    if (clusterId == prod && clusterId != 0)
                    {
                        // An empty or null line name gives a key without a line part, which
                        // findProduct uses as its second lookup.
                        if (!TextUtils.isEmpty(product.getLineName()))
                        {
                            String key = buildKey(clusterId, product.getLineName());
                            productsByKey.put(key, product);
                        }
                        else
                        {
                            String key = buildKey(clusterId, null);
                            productsByKey.put(key, product);
                        }
                    }
                }
            }
        }
    }

    public final String buildKey(int prod, String lineName)
    {
        // Produces a fixed prefix and the bit, plus the line name only when it is non-empty, all
        // joined by '|'; e.g. bit 4 and line S1 end in "|4|S1".
        StringBuilder builder = new StringBuilder();
        builder.append("clmsk");
        builder.append('|');
        builder.append(prod);
        if (!TextUtils.isEmpty(lineName))
        {
            builder.append('|');
            builder.append(lineName);
        }
        return builder.toString();
    }

    public int iconHash(LiveMapProduct product, Segment data)
    {
        // Stays 0 unless segment and product are present and the product draws server colors or a
        // message hint, or the realtime ring setting is on; an icon that depends on none of these
        // gets hash 0.
        int hashCode = 0;
        if (data != null && product != null)
        {
            boolean generated = product.getIconServerColors();
            boolean hasHimHint = product.getDrawHimHint();

            boolean realtimeRing = AppConfig.instance.settings.getBoolean("LIVEMAP_MARKER_REALTIME_RING", false);
            if (generated || hasHimHint || realtimeRing)
            {
                // Joins, separated by '|', only the attributes that the chosen icon variant
                // depends on, so two segments with equal values produce equal hashes.
                StringBuilder hash = new StringBuilder();
                if (generated || realtimeRing)
                {
                    // getIcon() may be null, in which case the segment name is used.
                    String iconText = data.getIcon() != null ? data.getIcon().getShortText() : null;
                    if (TextUtils.isEmpty(iconText))
                    {
                        iconText = data.getName();
                    }
                    hash.append(iconText);
                    hash.append('|');
                    hash.append(ArrowBitmapFactory.JourneyColorResolver.INSTANCE.resolveColor(data, context));
                    hash.append('|');
                    hash.append(data.getIcon() != null ? data.getIcon().getForegroundColor() : 0);
                    hash.append('|');
                    hash.append(data.getIcon() != null ? data.getIcon().getBackgroundColor() : 0);
                    hash.append('|');
                }
                if (hasHimHint)
                {
                    // Only whether messages exist counts, not how many, matching the message check
                    // in createIcon.
                    hash.append(data.getMessageCount() > 0);
                    hash.append('|');
                }
                // Realtime presence enters the hash only when the product has a separate icon for
                // segments without realtime data.
                if (!TextUtils.isEmpty(product.getIconWithoutRTKey()))
                {
                    hash.append(hasRealtimeInfo(data));
                    hash.append('|');
                }
                hashCode = hash.toString().hashCode();
            }
        }
        return hashCode;
    }

    public LiveMapProduct findProduct(Stop stop)
    {
        // The stop's order value serves as the product bit. An entry for the stop's name wins over
        // the entry registered without a line name, and null comes back when neither exists.
        String key = buildKey(stop.getOrder(), stop.getName());
        LiveMapProduct product = productsByKey.get(key);
        if (product == null)
        {
            key = buildKey(stop.getOrder(), null);
            product = productsByKey.get(key);
        }
        return product;
    }

    public IconSpec createIcon(LiveMapProduct product, Segment data, boolean isClusterIcon, boolean showWhiteIcons)
    {
        IconSpec icon = null;
        boolean markerNeedsHIMStatus = false;

        {
            // getIdentifier returns 0 for a name with no drawable, which leaves icon null for the
            // next source.
            if (isClusterIcon && product != null && !TextUtils.isEmpty(product.getIconFilterKey()))
            {
                int cluterIconId = context.getResources().getIdentifier(product.getIconFilterKey(), "drawable", context.getPackageName());
                if (cluterIconId != 0)
                {
                    icon = new IconSpec(cluterIconId, null, null, iconHash(product, data));
                }
            }

            // True only for single markers of products that draw the message hint and whose
            // segment has at least one message; it selects the message icon below and also
            // triggers the warning overlay at the end.
            markerNeedsHIMStatus = !isClusterIcon
                  && product != null
                  && data != null
                  && product.getDrawHimHint()
                  && data.getMessageCount() > 0;

            // White icons are skipped for closed segments and for segments that are absent.
            if (icon == null && showWhiteIcons && data != null && !data.isClosed()
                    && product != null && !TextUtils.isEmpty(product.getIconSecondaryKey()))
            {
                icon = iconFromResourceKey(product.getIconSecondaryKey(), product, data);
            }

            // Try a him status icon
            if (icon == null && markerNeedsHIMStatus)
            {
                if (product != null && !TextUtils.isEmpty(product.getIconHimKey()))
                {
                    icon = iconFromResourceKey(product.getIconHimKey(), product, data);
                }
            }

            // Chosen when the alighting stop has no realtime arrival time.
            if (icon == null && !isClusterIcon && product != null
                    && !TextUtils.isEmpty(product.getIconWithoutRTKey())
                    && data != null && !hasRealtimeInfo(data))
            {
                icon = iconFromResourceKey(product.getIconWithoutRTKey(), product, data);
            }

            // Generated icon: a disc in the segment's background color inside a border ring, with
            // the short text, or else the segment name, drawn on it.
            if (icon == null && !isClusterIcon && product != null && product.getIconServerColors() && data != null)
            {
                int iconSize = context.getResources().getDimensionPixelSize(R.dimen.haf_map_icon_size_generated);
                // getIcon() may be null, in which case the segment name is used.
                String iconText = data.getIcon() != null ? data.getIcon().getShortText() : null;
                if (TextUtils.isEmpty(iconText))
                {
                    iconText = data.getName();
                }
                Bitmap bitmap = Bitmap.createBitmap(iconSize, iconSize, Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(bitmap);
                Paint paint = new Paint();
                paint.setAntiAlias(true);
                paint.setStyle(Paint.Style.FILL);

                int borderSize = context.getResources().getDimensionPixelSize(R.dimen.haf_map_icon_generated_border);

                Rect textSize = new Rect();
                // More than three characters, or no text, switches to drawing the product icon
                // instead of text.
                boolean fallbackNecessary = iconText == null || iconText.length() > 3;
                if (!fallbackNecessary)
                {
                    paint.setTypeface(Typeface.DEFAULT);
                    int maxTextSize = context.getResources().getDimensionPixelSize(R.dimen.haf_map_icon_generated_max_text_size);
                    int minTextSize = context.getResources().getDimensionPixelSize(R.dimen.haf_map_icon_generated_min_text_size);
                    paint.setTextSize(maxTextSize);
                    paint.getTextBounds(iconText, 0, iconText.length(), textSize);
                    // determine a sufficient text size
                    float maxAllowedTextWidth = iconSize - 2*borderSize - maxTextSize/2;
                    // The size is only ever reduced: e.g. text 50 px wide at the maximum size
                    // gives factor 40/50 = 0.8, so size 24 becomes 19.
                    float zoomFactor = Math.min(1, maxAllowedTextWidth / textSize.width());
                    int finalTextSize = (int) (zoomFactor * maxTextSize);
                    // A size below the minimum makes the product icon be drawn instead of the
                    // text.
                    if (finalTextSize < minTextSize)
                    {
                        fallbackNecessary = true;
                    }
                    else if (finalTextSize != maxTextSize)
                    {
                        // Bounds are measured again so the vertical centering below uses the
                        // reduced size.
                        paint.setTextSize(finalTextSize);
                        paint.getTextBounds(iconText, 0, iconText.length(), textSize);
                    }
                }

                // paint the icon background
                paint.setColor(ContextCompat.getColor(context, R.color.haf_livemap_generated_icon_border));
                // A full 360 degree sweep with useCenter fills a disc. The outer disc, inset by 1
                // px, is left as a border ring once the inner disc, inset by borderSize, is
                // painted over it.
                canvas.drawArc(new RectF(1, 1, iconSize - 1, iconSize - 1), 0, 360, true, paint);
                // Without icon data the color is 0, which leaves the inner disc fully transparent.
                paint.setColor(data.getIcon() != null ? data.getIcon().getBackgroundColor() : 0);
                canvas.drawArc(new RectF(borderSize, borderSize, iconSize - borderSize, iconSize - borderSize), 0, 360,
                        true, paint);

                // paint the icon itself
                if (fallbackNecessary)
                {
                    IconSpec fallbackIcon = null;
                    // determine the product icon
                    if (!TextUtils.isEmpty(product.getIconKey()))
                    {
                        fallbackIcon = iconFromResourceKey(product.getIconKey(), product, data);
                    }
                    // fallbackIcon always returns an IconSpec, so there is always an icon to load
                    // here.
                    if (fallbackIcon == null)
                    {
                        fallbackIcon = fallbackIcon(product, data);
                    }

                    // first, try to find a round icon, which we prefer
                    Bitmap fallbackIconBitmap = loadIconBitmap(fallbackIcon, R.dimen.haf_map_icon_generated_fallback_icon_round);

                    if (fallbackIconBitmap != null)
                    {
                        // A transparent pixel one eighth in from the top left corner is taken to
                        // mean a round icon with empty corners.
                        boolean isRoundBitmap = fallbackIconBitmap.getPixel(fallbackIconBitmap.getWidth() / 8, fallbackIconBitmap.getHeight() / 8) >>> 24 == 0x00;
                        if (!isRoundBitmap)
                        {
                            // if we didn't find a round bitmap, load it in the rectangular size instead
                            fallbackIconBitmap = loadIconBitmap(fallbackIcon, R.dimen.haf_map_icon_generated_fallback_icon_rectangular);
                        }
                    }

                    if (fallbackIconBitmap != null)
                    {
                        // Centers the loaded bitmap within the generated icon.
                        int leftShift = (iconSize - fallbackIconBitmap.getWidth()) / 2;
                        int topShift = (iconSize - fallbackIconBitmap.getHeight()) / 2;
                        canvas.drawBitmap(fallbackIconBitmap, leftShift, topShift, null);
                    }
                }
                else
                {
                    paint.setColor(data.getIcon() != null ? data.getIcon().getForegroundColor() : 0);
                    paint.setTextAlign(Paint.Align.CENTER);
                    // Text is centered horizontally. The baseline at (textHeight + iconSize)/2
                    // centers the text bounds vertically: e.g. 18 px high text in a 60 px icon
                    // gets baseline 39 and spans 21 to 39.
                    canvas.drawText(iconText, iconSize / 2, (textSize.height() + iconSize) / 2, paint);
                }

                // resId 0 marks a bitmap icon.
                icon = new IconSpec(0, null, bitmap, iconHash(product, data));
            }

            if (icon == null && product != null && !TextUtils.isEmpty(product.getIconKey()))
            {
                icon = iconFromResourceKey(product.getIconKey(), product, data);
            }

            // All means failed. Lets try a default marker
            if (icon == null)
            {
                icon = fallbackIcon(product, data);
            }

            // icon is never null here because fallbackIcon always returns one. The warning symbol
            // is stamped even on the message icon chosen above.
            if (markerNeedsHIMStatus)
            {
                // get the base icon
                Bitmap baseBitmap = icon.bitmap;
                // The base comes from the generated bitmap, then the drawable resource, then a
                // BitmapDrawable; other drawables give no base bitmap.
                if (baseBitmap == null)
                {
                    if (icon.resId != 0)
                    {
                        baseBitmap = BitmapFactory.decodeResource(context.getResources(), icon.resId);
                    }
                    else if (icon.drawable != null && icon.drawable instanceof BitmapDrawable)
                    {
                        baseBitmap = ((BitmapDrawable) icon.drawable).getBitmap();
                    }
                }
                // draw the warning symbol onto the base icon
                if (baseBitmap != null)
                {
                    // A new bitmap of the same size and config receives the base and then the
                    // warning symbol in its top right corner, leaving the base bitmap itself
                    // unchanged.
                    Bitmap resultBitmap = Bitmap.createBitmap(baseBitmap.getWidth(), baseBitmap.getHeight(), baseBitmap.getConfig());
                    Bitmap warningIconBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.haf_ic_rt_warn);
                    resultBitmap.eraseColor(Color.TRANSPARENT);
                    Canvas canvas = new Canvas(resultBitmap);
                    Paint paint = new Paint();
                    paint.setFilterBitmap(true);
                    canvas.drawBitmap(baseBitmap, 0, 0, paint);
                    canvas.drawBitmap(warningIconBitmap, baseBitmap.getWidth() - warningIconBitmap.getWidth(), 0, paint);
                    baseBitmap = resultBitmap;
                }
                // The result always becomes a bitmap icon with resId 0.
                icon = new IconSpec(0, null, baseBitmap, iconHash(product, data));
            }
        }
        return icon;
    }

    public final IconSpec iconFromResourceKey(String key, LiveMapProduct product, Segment data)
    {
        IconSpec icon = null;
        // A null result, when no drawable has this name, lets createIcon fall through to its next
        // source.
        int resId = context.getResources().getIdentifier(key, "drawable", context.getPackageName());
        if (resId != 0)
        {
            icon = new IconSpec(resId, null, null, iconHash(product, data));
        }
        return icon;
    }

    public final IconSpec fallbackIcon(LiveMapProduct product, Segment data)
    {
        // Resolution order: the segment's own map icon; else the first default product group
        // matching the product bits, using bit 1 without a product; else the icon of the default
        // product key.
        int resId = 0;
        if (data != null)
        {
            ProductResourceProvider productIcon = new ProductResourceProvider(context, data);
            resId = productIcon.getMapIconResId();
        }
        else
        {
            int prod = product != null ? product.getProdBitsDecimal() : 1;
            ProductGroupHelper productGroupHelper = new ProductGroupHelper(
                    context, de.talnolor.android.R.array.haf_prodgroups_default, prod);
            // With no matching group, resId stays 0 and the default product key below is used.
            if (productGroupHelper.indices.length > 0)
            {
                // select the first product group as default
                String[] productTypeKeys = productGroupHelper.getStringArray(R.array.haf_prodgroup_keys);
                String key = productTypeKeys[0];
                resId = new ProductResourceProvider(productGroupHelper.context, key).getMapIconResId();
            }
        }
        if (resId == 0)
        {
            Context context = this.context;
            ProductResourceProvider productIcon = new ProductResourceProvider(context, context.getResources().getString(R.string.haf_prodkey_default));
            resId = productIcon.getMapIconResId();
        }
        // Default marker
        return new IconSpec(resId, null, null, iconHash(product, data));
    }

    public final boolean hasRealtimeInfo(Segment data)
    {
        // data must not be null. An arrival time of -1 means no realtime value, so only a realtime
        // arrival at the alighting stop counts.
        StopInfo alighting = data.getAlighting();
        return alighting != null && alighting.getRealtimeArrivalTime() != -1;
    }

    public final Bitmap loadIconBitmap(IconSpec icon, int dimensionsResId)
    {
        Bitmap fallbackIconBitmap = null;
        // Scales the icon to the given maximum dimension, from its resource id or else from its
        // bitmap; a null icon or a drawable-only icon yields null.
        int maxDimensionPixels = context.getResources().getDimensionPixelSize(dimensionsResId);
        if (icon != null)
        {
            if (icon.resId != 0)
            {
                fallbackIconBitmap = ImageUtils.loadScaledBitmap(context, icon.resId, maxDimensionPixels);
            }
            else if (icon.bitmap != null)
            {
                fallbackIconBitmap = ImageUtils.scaleBitmap(context, icon.bitmap, maxDimensionPixels);
            }
        }
        return fallbackIconBitmap;
    }
}
