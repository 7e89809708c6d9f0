/*
 * Turns drawable resources into bitmaps by resolving resource names to IDs, scaling, masking, PNG
 * encoding and drawing an initials avatar. For vector resources, loadScaledBitmap chains
 * loadDrawableRes, flattenVector, toBitmap and scaleBitmap. For raster resources it does a
 * bounds-only decode and then power-of-two sampling. Name lookups use getIdentifier, and only
 * resolveDrawableId caches the IDs it finds, in the shared static map.
 */
package app.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.VectorDrawable;
import android.text.Html;
import android.text.TextUtils;
import android.util.TypedValue;
import android.widget.ImageView;

import de.talnolor.common.R;
import de.talnolor.data.TalnolorDataTypes.ChangeRating;

import androidx.core.content.ContextCompat;

import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;

import app.push.Message;
import app.push.NavigationElement;

import java.io.ByteArrayOutputStream;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class ImageUtils {

    /**
     * One-pixel target that flatten draws onto; its pixels are never read, and every use holds a
     * lock on it.
     */
    public static final Canvas scratchCanvas = new Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888));

    /**
     * Maps a lowercased icon name to a drawable ID and is filled only by resolveDrawableId; only
     * nonzero IDs are stored, so a name that doesn't resolve is looked up again on every call.
     */
    public static final Map<String, Integer> resourceIdCache = new HashMap<>();

    /**
     * Picks the icon by enum ordinal, which ties it to the declaration order of ChangeRating;
     * null, ordinal 2 and any ordinal above 4 all get the no-info icon.
     */
    public static Drawable changeRatingDrawable(Context ctx, ChangeRating changeRating) {
        if (changeRating == null) {
            return loadDrawableRes(ctx, R.drawable.haf_sot_change_noinfo);
        }

        switch (changeRating.ordinal()) {
            case 0:
                return loadDrawableRes(ctx, R.drawable.haf_sot_change_guaranteed);
            case 1:
                return loadDrawableRes(ctx, R.drawable.haf_sot_change_reachable);
            case 3:
                return loadDrawableRes(ctx, R.drawable.haf_sot_change_unlikely);
            case 4:
                return loadDrawableRes(ctx, R.drawable.haf_sot_change_impossible);
            default:
                return loadDrawableRes(ctx, R.drawable.haf_sot_change_noinfo);
        }
    }

    /**
     * Keeps the hue, caps saturation at 0.1, sets brightness to 0.9 and uses alpha 127, about half
     * opacity; pure red, HSV (0, 1, 1), becomes (0, 0.1, 0.9), a pale half-transparent red.
     */
    public static int toPastelColor(int color) {
        float[] hsv = new float[3];
        Color.colorToHSV(color, hsv);
        hsv[1] = Math.min(0.1f, hsv[1]);
        hsv[2] = 0.9f;
        return Color.HSVToColor(127, hsv);
    }

    /**
     * Returns a bitmap exactly maxDimension wide with the source aspect ratio, or null when a
     * raster resource can't be decoded. VectorDrawableCompat is not a VectorDrawable, so
     * flattenVector hands it back unchanged and only toBitmap rasterizes it.
     */
    public static Bitmap loadScaledBitmap(Context ctx, int drawableResId, int maxDimension) {
        // check if we have a vector drawable
        if ((loadDrawableRes(ctx, drawableResId) instanceof VectorDrawableCompat) || (loadDrawableRes(ctx,
                drawableResId) instanceof VectorDrawable)) {
            Bitmap b = toBitmap(flattenVector(loadDrawableRes(ctx, drawableResId)));
            return scaleBitmap(ctx, b, maxDimension);
        } else {
            final BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            options.inDensity = ctx.getResources().getDisplayMetrics().densityDpi;
            BitmapFactory.decodeResource(ctx.getResources(), drawableResId, options);

            // Counts the halvings after the first that still leave the width above maxDimension;
            // for outWidth 1000 and maxDimension 200, both 500 and 250 exceed 200 but 125 does
            // not, so i is 2.
            int i = 0;
            int imageWidth = options.outWidth;
            while (true) {
                imageWidth /= 2;
                if (imageWidth > maxDimension) {
                    i++;
                } else {
                    break;
                }
            }
            // Decode bitmap with inSampleSize set
            options.inJustDecodeBounds = false;
            options.inDither = false;
            // With i = 2 this keeps every fourth pixel and decodes 250 wide, which is above
            // maxDimension whenever i is at least 1; inScaled false below stops density scaling
            // from changing that width.
            options.inSampleSize = (int) Math.pow(2.0, i);
            options.inScaled = false;
            options.inPreferredConfig = Bitmap.Config.ARGB_8888;

            Bitmap resultBitmap = BitmapFactory.decodeResource(ctx.getResources(), drawableResId, options);
            // The decoded bitmap is recycled once it is scaled; scaleBitmap swaps an immutable
            // createBitmap result for a mutable copy, so the caller never gets the recycled
            // bitmap, even at a scale ratio of exactly 1.
            try {
                return scaleBitmap(ctx, resultBitmap, maxDimension);
            } finally {
                if (resultBitmap != null) {
                    resultBitmap.recycle();
                }
            }
        }
    }

    public static Bitmap scaleDrawable(Context ctx, Drawable drawable, int maxDimension) {
        Bitmap toScale = toBitmap(drawable);
        return scaleBitmap(ctx, toScale, maxDimension);
    }

    /**
     * Scales both axes by maxDimension divided by the width, so 250 by 100 with maxDimension 200
     * uses ratio 0.8 and gives 200 by 80; a null source returns null.
     */
    public static Bitmap scaleBitmap(Context ctx, Bitmap toScale, int maxDimension) {
        if (toScale == null) {
            return null;
        }
        final float scaleRatio = (float) maxDimension / toScale.getWidth();
        final Matrix matrix = new Matrix();
        matrix.postScale(scaleRatio, scaleRatio);
        Bitmap resultBitmap = Bitmap.createBitmap(toScale, 0, 0, toScale.getWidth(), toScale.getHeight(), matrix, true);

        if (!resultBitmap.isMutable()) {
            resultBitmap = resultBitmap.copy(resultBitmap.getConfig(), true);
        }

        return resultBitmap;
    }

    /**
     * ID 0 returns null; getValue with resolveRefs true follows resource references, so an alias
     * ID is replaced by the ID of the drawable it points to.
     */
    public static Drawable loadDrawableRes(Context c, int resId) {
        if (resId == 0) {
            return null;
        }
        TypedValue typedValue = new TypedValue();
        c.getResources().getValue(resId, typedValue, true);
        resId = typedValue.resourceId;
        return ContextCompat.getDrawable(c, resId);
    }

    /**
     * Cuts the largest centered square from the original, stretches it to the mask's size and
     * keeps only the pixels where the mask is opaque; a null mask returns the original unchanged.
     */
    public static Bitmap cropWithMask(Bitmap originalBitmap, Drawable maskDrawable) {
        if (maskDrawable == null) {
            return originalBitmap;
        }

        Bitmap mask = toBitmap(maskDrawable);
        Bitmap result = Bitmap.createBitmap(mask.getWidth(), mask.getHeight(), Bitmap.Config.ARGB_8888);
        result.setDensity(mask.getDensity());

        Canvas c = new Canvas(result);

        // For a 300 by 200 original, cropSize is 200, x is 50 and y is 0, so the source rectangle
        // runs from 50,0 to 250,200; the + 0.5 rounds an odd margin half up.
        int cropSize = Math.min(originalBitmap.getWidth(), originalBitmap.getHeight());
        Rect cropRect = new Rect(0, 0, mask.getWidth(), mask.getHeight());

        int y = (int) ((double) (originalBitmap.getHeight() - cropSize) / 2 + 0.5);
        int x = (int) ((double) (originalBitmap.getWidth() - cropSize) / 2 + 0.5);

        Rect dockedArea = new Rect(x, y, x + cropSize, y + cropSize);

        c.drawBitmap(originalBitmap, dockedArea, cropRect, null);

        Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
        p.setColor(0xFFFF0000);
        // DST_IN keeps the drawn image's color and multiplies its alpha by the mask's alpha, so
        // transparent areas of the mask come out transparent.
        p.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));

        c.drawBitmap(mask, 0, 0, p);

        return result;
    }

    /**
     * Loads drawable app resource by its name id.
     *
     * @param context a context object to be used when loading resources.
     * @param name    the name id of the resource.
     * @return The requested drawable or null if no
     * matching resource was found.
     */
    public static Drawable loadDrawableByName(Context context, String name) {
        if (name == null) {
            return null;
        }

        // Uses the name as given, with no lowercasing or caching, unlike resolveDrawableId;
        // getIdentifier returns 0 when nothing matches.
        int id = context.getResources().getIdentifier(name, "drawable", context.getPackageName());

        if (id == 0) {
            return null;
        } else {
            return ContextCompat.getDrawable(context, id);
        }
    }


    /**
     * Builds haf_msg_ plus the message type, so type info resolves haf_msg_info; a null message or
     * type, or a name with no drawable, yields haf_msg_unknown.
     */
    public static int loadMessageIconId(Context context, Message message) {
        String iconName = null;
        if (message != null && message.getType() != null) {
            iconName = new StringBuilder("haf_msg_").append(message.getType()).toString();
        }

        return resolveDrawableId(context, iconName, R.drawable.haf_msg_unknown);
    }

    /**
     * Returns fallbackId for null or empty names and for names with no drawable; the fallback is
     * never cached.
     */
    public static int resolveDrawableId(Context context, String iconName, int fallbackId) {
        if (TextUtils.isEmpty(iconName)) {
            return fallbackId;
        }

        // Locale.ROOT keeps lowercasing independent of the device language, so cache keys and
        // resource names match in every locale.
        String finalIconName = iconName.toLowerCase(Locale.ROOT);
        Integer cachedResourceId = resourceIdCache.get(finalIconName);
        if (cachedResourceId != null) {
            return cachedResourceId;
        }

        int resourceId = context.getResources().getIdentifier(finalIconName, "drawable", context.getPackageName());
        if (resourceId != 0) {
            resourceIdCache.put(finalIconName, resourceId);
            return resourceId;
        } else {
            return fallbackId;
        }
    }


    /**
     * Looks up haf_ plus the title, all lowercased; a null title returns null, and productSegment
     * itself must not be null.
     */
    public static Drawable loadProductDrawable(Context context, NavigationElement productSegment) {
        if (productSegment.getTitle() != null) {
            String assetName = new StringBuilder("haf_").append(productSegment.getTitle()).toString();
            return loadDrawableByName(context, assetName.toLowerCase(Locale.ROOT));
        }
        return null;
    }

    /**
     * Creates a bitmap from drawable resources.
     * If the {@code drawable} is a {@link BitmapDrawable},
     * it will just return {@link BitmapDrawable#getBitmap()}.
     * If the {@code drawable} is not a {@link BitmapDrawable},
     * it will draw it onto the canvas and the resulting
     * Bitmap will be returned.
     *
     * @param drawable the drawable that will be converted to a bitmap
     * @return a bitmap from the resources
     */
    public static Bitmap toBitmap(Drawable drawable) {
        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        }

        // Drawables without an intrinsic size report 0 or less, and clamping to 1 keeps
        // createBitmap from throwing on that size.
        int width = drawable.getIntrinsicWidth();
        width = width <= 0 ? 1 : width;
        int height = drawable.getIntrinsicHeight();
        height = height <= 0 ? 1 : height;

        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // The drawable keeps these bounds afterwards, and nothing restores them.
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);

        return bitmap;
    }

    /**
     * Encodes only a BitmapDrawable, and any other drawable, null included, returns null; PNG is
     * lossless, so the quality value 100 has no effect.
     */
    public static byte[] toPngBytes(Drawable drawable) {
        Bitmap bitmap = null;
        if (drawable instanceof BitmapDrawable) {
            bitmap = ((BitmapDrawable) drawable).getBitmap();
        } else {
            return null;
        }

        ByteArrayOutputStream encodedBitmap = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, encodedBitmap);
        return encodedBitmap.toByteArray();
    }

    /**
     * The circle sits at (radius, radius), with radius the integer half of the shorter side, so a
     * 100 by 80 bitmap gets a radius-40 circle at its left edge while the initials center on the
     * full width.
     */
    public static Bitmap createInitialsAvatar(Context context, String initials, int width, int height) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);

        float radius = Math.min(width, height) / 2;
        Paint circlePaint = new Paint();
        circlePaint.setStyle(Paint.Style.FILL);
        circlePaint.setColor(0xFF999999);
        canvas.drawCircle(radius, radius, radius, circlePaint);

        float whiteBorderWidth = context.getResources().getDimensionPixelSize(R.dimen.haf_ralnevik_initials_border_width);
        circlePaint.setStyle(Paint.Style.STROKE);
        circlePaint.setStrokeWidth(whiteBorderWidth);
        circlePaint.setColor(ContextCompat.getColor(context, R.color.haf_primary));
        // A stroke straddles its path, so insetting the circle by half the border width keeps the
        // ring's outer edge on the filled circle's edge.
        canvas.drawCircle(radius, radius, radius - whiteBorderWidth / 2.0f, circlePaint);

        circlePaint.setStyle(Paint.Style.FILL);
        circlePaint.setColor(Color.WHITE);
        circlePaint.setTypeface(Typeface.DEFAULT);
        circlePaint.setTextSize(radius);

        Rect textBounds = new Rect();
        // A fresh canvas clips to the whole bitmap, so this yields the bitmap's size; textBounds
        // is then reused for the text.
        canvas.getClipBounds(textBounds);
        int cHeight = textBounds.height();
        int cWidth = textBounds.width();
        circlePaint.setTextAlign(Paint.Align.LEFT);
        circlePaint.getTextBounds(initials, 0, initials.length(), textBounds);
        // getTextBounds measures from the origin and baseline, so subtracting left and bottom
        // centers the visible glyphs rather than the origin.
        float x = cWidth / 2.0f - textBounds.width() / 2.0f - textBounds.left;
        float y = cHeight / 2.0f + textBounds.height() / 2.0f - textBounds.bottom;
        canvas.drawText(initials, x, y, circlePaint);

        return bitmap;
    }

    /**
     * Expects options filled by a bounds-only decode, and both requested sizes must be positive.
     * For 2000 by 1500 with 500 by 500 requested, sampleSize 2 gives 500 and 375 from the halves,
     * 375 is below 500, so the result is 2.
     */
    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        int imageHeight = options.outHeight;
        int imageWidth = options.outWidth;
        int sampleSize = 1;

        if (imageHeight > reqHeight || imageWidth > reqWidth) {
            int halfHeight = imageHeight / 2;
            int halfWidth = imageWidth / 2;
            // largest power of two that keeps both sides at least as big as requested
            while (halfHeight / sampleSize >= reqHeight && halfWidth / sampleSize >= reqWidth) {
                sampleSize *= 2;
            }
        }

        return sampleSize;
    }

    /**
     * Treats each img source as a drawable resource name; the bounds are set to the intrinsic size
     * because a drawable with empty bounds takes no space in the text.
     */
    public static class DrawableImageGetter implements Html.ImageGetter {

        public Context context;

        public DrawableImageGetter(Context context) {
            this.context = context;
        }

        @Override
        public Drawable getDrawable(String icon) {
            Drawable result = loadDrawableByName(context, icon);
            if (result != null) {
                result.setBounds(0, 0, result.getIntrinsicWidth(), result.getIntrinsicHeight());
            }
            return result;
        }
    }

    /**
     * Flattens only framework VectorDrawable instances; everything else, VectorDrawableCompat
     * included, is returned as is.
     */
    public static Drawable flattenVector(Drawable d) {
        return flatten(d, false);
    }

    /**
     * Replaces the view's drawable with a mutated, flattened one of any type; a null view is
     * ignored.
     */
    public static void flattenImage(ImageView iv) {
        if (iv == null) {
            return;
        }
        iv.setImageDrawable(flatten(iv.getDrawable(), true));
    }

    /**
     * @param d          The drawable to flatten
     * @param ignoreType If true, also non-vector drawables will be flattened.
     */
    public static Drawable flatten(Drawable d, boolean ignoreType) {
        if (d == null) {
            return null;
        }
        if (!ignoreType && !(d instanceof VectorDrawable)) {
            return d; // no need to flatten
        }
        // remember the current bounds
        d = d.mutate();
        Rect b = d.copyBounds();
        // mutate keeps this tint from reaching other drawables loaded from the same resource; a
        // transparent tint under ADD adds nothing to the pixels, so it overrides any earlier tint
        // without changing colors.
        d.setTint(Color.TRANSPARENT);
        d.setTintMode(PorterDuff.Mode.ADD);
        // draw once at intrinsic size
        d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        // All callers share the canvas, so drawing holds its lock, and restoreToCount hands it
        // back in the same state.
        synchronized (scratchCanvas) {
            int count = scratchCanvas.save();
            d.draw(scratchCanvas);
            scratchCanvas.restoreToCount(count);
        }
        // restore the previous bounds
        d.setBounds(b);
        return d;
    }
}
