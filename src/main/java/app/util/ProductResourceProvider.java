/*
 * Wraps an Icon taken from a product, a section or a bare key, and turns its resource key into
 * Android resource lookups. Every constructor ends in setKey, which sets the hidden flag.
 * getIconDrawable, resolveIconResId and getColor then build an ordered list of candidate names
 * with buildResourceNames and take the first resource that exists, through findResourceId. The
 * foreground colour, border colour and shape come straight from the wrapped icon, and so does the
 * background colour unless it is 0.
 */
package app.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import app.push.ConnectionSection;
import app.push.Icon;
import app.push.Product;
import app.journey.data.SimpleIcon;

import de.talnolor.common.R;

import androidx.core.content.ContextCompat;

import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

/**
 * Resolves drawables and colours for a product by resource name built from its key; a null key
 * makes the icon hidden.
 */
public class ProductResourceProvider {
    public final Context context;
    /**
     * Keeps its last non-null value; hidden, not key, decides whether lookups run.
     */
    public String key;
    public Icon product;
    public boolean hidden;
    public Integer cachedColor;
    public Integer smallIconSize;

    public ProductResourceProvider(Context context, Icon product) {
        this.context = context;
        // A null product becomes an empty SimpleIcon, so product is never null after this
        // constructor.
        if (product != null) {
            this.product = product;
        } else {
            this.product = new SimpleIcon();
        }
        setKey(this.product.getResourceKey());
    }

    public ProductResourceProvider(Context context, Product product) {
        this.context = context;
        // product must not be null here, though its icon may be.
        setProduct(product.getIcon());
    }

    public ProductResourceProvider(Context context, ConnectionSection section) {
        this.context = context;
        // section must not be null, though its icon may be.
        setProduct(section.getIcon());
    }

    public Bitmap getScaledIcon(int maxSize) {
        if (hidden) {
            return null;
        }

        Drawable icon = getIcon();
        Bitmap bitmap = ImageUtils.toBitmap(icon);
        // Only shrinks; scaling keeps the aspect ratio, e.g. 96x64 with maxSize 32 becomes 48x32.
        // A missing drawable is not guarded before toBitmap.
        if (bitmap.getHeight() > maxSize) {
            float scale = (float) maxSize / bitmap.getHeight();
            bitmap = Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * scale),
                    Math.round(scale * bitmap.getHeight()), true);
        }

        return bitmap;
    }

    public ProductResourceProvider(Context context, String key) {
        this.context = context;
        setProduct((Icon) null);
        // setKey runs after setProduct so that the given key replaces whatever key the empty icon
        // yields; a null key here hides the icon.
        setKey(key);
    }

    public final void setProduct(Icon product) {
        // Rewraps the argument in a SimpleIcon and then derives key and hidden again from it; a
        // null argument is handed to SimpleIcon unchanged.
        this.product = new SimpleIcon(product);

        // A zero foreground colour is replaced by the default signet text colour.
        if (this.product.getForegroundColor() == 0) {
            ((SimpleIcon) this.product).width = ContextCompat.getColor(context, R.color.haf_product_signet_text);
        }

        setKey(this.product.getResourceKey());
    }

    /**
     * A null key hides the icon but leaves the previous key in place.
     */
    public final void setKey(String key) {
        if (key == null) {
            hidden = true;
        } else {
            hidden = false;
            this.key = key;
        }
    }

    public final Drawable getIconDrawable(boolean withMapVariant, boolean fallbackToUnknown) {
        if (hidden) {
            return null;
        } else {
            // With fallbackToUnknown true, a key that has no drawable of its own still resolves to
            // the default product drawable; with false, a miss returns null.
            final List<String> names = buildResourceNames(withMapVariant, fallbackToUnknown);
            final int resId = findResourceId("drawable", names);
            // Resource id 0 means no name matched, so the method returns null instead of asking
            // for resource 0.
            return resId != 0 ? ImageUtils.flattenVector(ContextCompat.getDrawable(context, resId)) : null;
        }
    }


    /**
     * Names are tried in order: map variant, then plain, for the key first and then the default
     * product key.
     */
    public final List<String> buildResourceNames(boolean withMapVariant, boolean fallbackToNA) {
        final LinkedList<String> result = new LinkedList<>();

        if (key != null) {
            // Locale.ROOT keeps the lowering independent of the device language, because resource
            // names are lower case.
            final String loweredKey = key.toLowerCase(Locale.ROOT);

            if (withMapVariant) {
                result.add("haf_map_" + loweredKey);
            }

            result.add("haf_" + loweredKey);
        }

        if (fallbackToNA) {
            // The default key is added as read from the string resource, without lowering.
            // Example: key "ICE" with both flags gives haf_map_ice, haf_ice, then the map and
            // plain names for the default key.
            final String prodKeyDefault = context.getString(R.string.haf_prodkey_default);

            if (withMapVariant) {
                result.add("haf_map_" + prodKeyDefault);
            }

            result.add("haf_" + prodKeyDefault);
        }

        return result;
    }

    public final int resolveIconResId(boolean forMap) {
        if (hidden) {
            return 0;
        }

        // Always allows the default fallback, so the result is 0 only when the icon is hidden or
        // even the default drawable is missing.
        final List<String> names = buildResourceNames(forMap, true);
        return findResourceId("drawable", names);
    }

    public int getColor() {
        // A background colour of 0 counts as unset, so a fully transparent black cannot be chosen
        // this way.
        if (product.getBackgroundColor() != 0) {
            return product.getBackgroundColor();
        } else {
            // Returns the colour found by the same name lookup; with no matching colour resource
            // the id is 0.
            int colorId = findResourceId("color", buildResourceNames(false, true));
            return ContextCompat.getColor(context, colorId);
        }
    }

    public int getForegroundColor() {
        return product.getForegroundColor();
    }

    public int getBorderColor() {
        return product.getBorderColor();
    }

    /**
     * Resolves the resource for the icon
     * @return resource id for an icon
     */
    public int getIconResId() {
        return resolveIconResId(false);
    }

    /**
     * Resolves the iconResource for a map
     * @return resource id for a map icon
     */
    public int getMapIconResId() {
        return resolveIconResId(true);
    }

    public Drawable getIcon() {
        // The plain, non-map drawable with the default fallback, which getScaledIcon converts to a
        // bitmap.
        return getIconDrawable(false, true);
    }

    public String getShapeResource() {
        return product.getShapeResource();
    }

    /**
     * Returns the first existing resource of the given type, or 0 when none exists.
     */
    public final int findResourceId(String type, List<String> names) {
        // The list order is the priority order, and each name costs one getIdentifier lookup in
        // the app's own package.
        for (String name : names) {
            int resId = context.getResources().getIdentifier(name, type, context.getPackageName());
            if (resId != 0) {
                return resId;
            }
        }

        return 0;
    }

}
