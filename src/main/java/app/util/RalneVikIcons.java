/*
 * Maps icon ids from resource arrays to titles and drawables. Parallel arrays share one index: the
 * position of an id in iconIds selects its text, its emoji code point and its fallback icon
 * resource. Emoji and initials are rendered to bitmaps and kept in a static cache that all
 * instances share. getIcon tries the id's icon, then the item's own bitmap, then an initials
 * avatar.
 */
package app.util;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;

import de.talnolor.common.R;
import de.talnolor.data.ralnevik.RalneVikItem;

import androidx.core.content.ContextCompat;

import java.util.Hashtable;
import java.util.Map;
import java.util.Objects;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RalneVikIcons {
    public final String[] iconIds;
    public final Resources resources;
    public final Context context;
    /**
     * The placeholder's minimum size sets the bitmap size of every rendered emoji.
     */
    public final int placeholderWidth;
    public final int placeholderHeight;
    /**
     * The share of the placeholder height that the emoji's full font height should fill, read as a
     * raw float from a dimension resource.
     */
    public final float emojiScale;
    public static Map<String, Drawable> drawableCache;

    public RalneVikIcons(Context context) {
        this.context = context;
        this.resources = this.context.getResources();

        this.iconIds = this.resources.getStringArray(R.array.haf_ralnevik_icon_ids);

        // Get size of placeholder for emoji to calculate size for emojis
        Drawable d = Objects.requireNonNull(
                ContextCompat.getDrawable(this.context, R.drawable.haf_emoji_placeholder));
        this.placeholderWidth = d.getMinimumWidth();
        this.placeholderHeight = d.getMinimumHeight();

        TypedValue tv = new TypedValue();
        this.resources.getValue(R.dimen.haf_ralnevik_emoji_scale, tv, true);
        this.emojiScale = tv.getFloat();
    }

    /**
     * The template array holds positions into iconIds, not ids. An index past its end gives null,
     * and the title is null when no text exists for the id.
     */
    public RalneVikItem getTemplateItem(int index) {
        int[] iconIndices =
                this.resources.getIntArray(R.array.haf_ralnevik_template_icons);
        if (index >= iconIndices.length) {
            return null;
        }

        String iconName = this.iconIds[iconIndices[index]];

        String titel = this.getText(iconName);

        return new RalneVikItem(titel, iconName, null, index);
    }

    /**
     * A linear search in which a null or unknown id gives -1, and callers treat -1 as no match.
     */
    public final int indexOfIconId(String iconId) {
        if (iconId == null) {
            return -1;
        }

        for (int i = 0; i < this.iconIds.length; i++) {
            if (iconId.equals(this.iconIds[i])) {
                return i;
            }
        }

        return -1;
    }

    public String getText(String iconName) {
        int index = indexOfIconId(iconName);
        if (index < 0) {
            return null;
        }

        String[] texts = this.resources.getStringArray(R.array.haf_ralnevik_texts);
        // The texts array may be shorter than iconIds; a missing entry gives null.
        return index < texts.length ? texts[index] : null;
    }

    public Drawable getIconDrawable(String iconName) {
        int index = indexOfIconId(iconName);
        if (index < 0) {
            return null;
        }

        int[] emojis = this.resources.getIntArray(R.array.haf_ralnevik_emojis);
        String emoji;
        // A zero entry, a position past the array, or a code point that Character.toChars rejects
        // all mean there is no emoji.
        if (index >= emojis.length || emojis[index] == 0) {
            emoji = null;
        } else {
            try {
                emoji = String.copyValueOf(Character.toChars(emojis[index]));
            } catch (Exception e) {
                emoji = null;
            }
        }

        if (emoji != null) {
            // Found an emoji
            // Check cache first
            Drawable d;
            // Rendered emoji are cached by their text, so an emoji string is normally drawn once
            // and then reused by every instance.
            if (getDrawableCache().containsKey(emoji)) {
                d = getDrawableCache().get(emoji);
            } else {
                // We need to create a bitmap to render the emoji
                Bitmap bitmap =
                        Bitmap.createBitmap(placeholderWidth, placeholderHeight, Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(bitmap);
                Paint paint = new Paint();
                paint.setTextSize(100);// Reference text size for measuring the font
                // Font height grows linearly with text size, so one measurement at size 100 gives
                // the size for any target height. For example, a top-to-bottom span of 120 at size
                // 100, a placeholder height of 48 and a scale of 0.9 give 100*0.9*48/120 = 36.
                Paint.FontMetrics fmTextSize100 = paint.getFontMetrics();
                // Adjust the text size so the emoji uses the available height
                paint.setTextSize(100 * this.emojiScale * placeholderHeight /
                    (fmTextSize100.bottom - fmTextSize100.top));
                // drawText takes the baseline as y. Because top is negative, -top/(bottom-top) is
                // the share of the height above the baseline: top -30 and bottom 10 put the
                // baseline at 0.75 of the placeholder height.
                Paint.FontMetrics fmActualTextSize = paint.getFontMetrics();
                paint.setTextAlign(Paint.Align.CENTER);
                // Place the baseline so the text spans the whole height
                canvas.drawText(
                    emoji,
                    placeholderWidth / 2,
                placeholderHeight * -fmActualTextSize.top / (fmActualTextSize.bottom - fmActualTextSize.top),
                    paint
                );
                d = new BitmapDrawable(this.resources, bitmap);
                // Put drawable in cache
                getDrawableCache().put(emoji, d);
            }
            return d;
        } else {
            // Fall back to the icon resource, if there is one
            TypedArray ta = this.resources.obtainTypedArray(R.array.haf_ralnevik_icons);
            // An entry without a resource gives 0 and so a null drawable; recycle must come after
            // getResourceId.
            int identifier = ta.getResourceId(index, 0);
            Drawable d = (identifier != 0) ? ContextCompat.getDrawable(this.context, identifier) : null;
            ta.recycle();
            return d;
        }
    }

    /**
     * Shared cache of the created drawables, keyed by emoji or initials.
     */
    public static synchronized Map<String, Drawable> getDrawableCache() {
        // The map is created lazily under the class lock, and the Hashtable also synchronizes each
        // get and put.
        if (drawableCache == null) {
            drawableCache = new Hashtable<>();
        }
        return drawableCache;
    }

    /**
     * The fallback order is the icon for the item's key, then its bitmap, then its initials; the
     * result is null when all three are missing.
     */
    public Drawable getIcon(RalneVikItem item) {
        Drawable itemIcon = getIconDrawable(item.getIconKey());
        if (itemIcon == null) {
            itemIcon = item.getBitmap() == null ? null : new BitmapDrawable(resources, item.getBitmap());
        }

        if (itemIcon == null) {
            itemIcon = getInitialsDrawable(item.getInitials());
        }
        return itemIcon;
    }

    public Drawable getInitialsDrawable(String initials) {
        if (initials == null || initials.length() == 0) {
            return null;
        }

        Drawable d;
        // Initials share the cache map with emoji strings, keyed by the initials text itself.
        String cacheKey = initials;
        if (getDrawableCache().containsKey(cacheKey)) {
            d = getDrawableCache().get(cacheKey);
        } else {
            Drawable mask = ContextCompat.getDrawable(this.context, R.drawable.haf_emoji_mask);
            // Without the mask nothing is cached, so a later call tries again.
            if (mask == null) {
                return null;
            }
            Bitmap bitmap = ImageUtils.createInitialsAvatar(this.context, initials, mask.getIntrinsicWidth(), mask.getIntrinsicHeight());
            d = new BitmapDrawable(resources, bitmap);
            // Put drawable in cache
            getDrawableCache().put(cacheKey, d);
        }
        return d;
    }

    // First letter of a word: a word character or an accented Latin letter
    private static final String INITIALS_CHAR = "((^| )[\\w\u00c4\u00c1\u00c0\u00c2\u00c5\u00c6\u00c9\u00c8\u00ca\u00ce\u00d6\u00d3\u00d2\u00d4\u00d8\u00dc\u00da\u00d9\u00db\u00e4\u00e1\u00e0\u00e2\u00e5\u00e6\u00e9\u00e8\u00ea\u00ee\u00f6\u00f3\u00f2\u00f4\u00f8\u00fc\u00fa\u00f9\u00fb])";

    /**
     * Names of one or two characters are upper-cased whole. Longer names collect the letters that
     * start words: uppercase ones are kept up to two, and the first two letters of any case serve
     * as a fallback. For example, "anna Berg Cole" gives BC, "anna berg" gives AB, and a name with
     * no matching letter, including an empty one, gives "?".
     */
    public static String getInitials(String name) {
        String initials;
        if (name.length() > 0 && name.length() <= 2) {
            // Two or less letters - use them as the initials
            initials = name.toUpperCase();
        } else {
            Pattern p = Pattern.compile(INITIALS_CHAR);
            Matcher m = p.matcher(name);

            String upperInitials = "";
            String lowerInitials = "";
            while (m.find() && upperInitials.length() < 2) {
                // trim drops the leading space that the word-start group captures.
                String letter = m.group().trim();
                if (lowerInitials.length() < 2) {
                    lowerInitials += letter;
                }
                if (Character.isUpperCase(letter.charAt(0))) {
                    upperInitials += letter;
                }
            }
            if (upperInitials.length() > 0) {
                initials = upperInitials;
            } else if (lowerInitials.length() > 0) {
                initials = lowerInitials.toUpperCase();
            } else {
                // No initials found, use a question mark as placeholder
                initials = "?";
            }
        }
        return initials;
    }
}
