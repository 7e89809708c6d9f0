/*
 * Turns a trip attribution into an icon and a display text. Each instance maps its attribution id
 * to an integer index through a static table loaded once from the raw haf_attrib properties. That
 * index picks the entry in the icon and text resource arrays. getText first builds text from the
 * TripInfo alias tokens, then falls back to the attribution code, and last to the indexed text
 * entry.
 */
package app.util;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;

import app.format.UiHelpers;
import app.push.TripInfo;

import de.talnolor.common.R;

import java.util.Hashtable;

/**
 * Provides functions to display TripInfo contents as attribution texts
 */
public class AttributionHelper {
    public final Context context;
    public final int attributeIndex;
    public final TripInfo attribution;

    /**
     * Shared by all instances and loaded on first lookup; while loading yields null it stays null
     * and is retried on the next lookup.
     */
    public static Hashtable<String, String> attributeTable = null;

    /**
     * load the given attribution id as attribution
     * @param attributionId the id of this attribution
     */
    public AttributionHelper(Context context, String attributionId) {
        // context is set first because lookupIndex needs it to load the table.
        this.context = context;
        this.attribution = null;
        this.attributeIndex = lookupIndex(attributionId);
    }

    /**
     * load the given trip info data as attribution
     * @param attribution the trip info, which is used to display an attribution information
     */
    public AttributionHelper(Context context, TripInfo attribution) {
        this.context = context;
        this.attribution = attribution;
        // attribution must not be null, since getId runs before the try in lookupIndex.
        this.attributeIndex = lookupIndex(attribution.getId());
    }

    /**
     * Maps the trimmed id to the integer stored for it, e.g. an entry mapped to "3" gives 3. A
     * missing table, an unknown or null id, or a non-numeric value all end in the catch and give
     * -1.
     */
    public final int lookupIndex(String attributionId) {
        try {
            if (attributeTable == null) {
                attributeTable = AppUtils.loadRawProperties(context, "haf_attrib");
            }
            return Integer.parseInt(attributeTable
                    .get(attributionId.trim()));
        } catch (Exception ex) {
            return -1;
        }
    }

    /**
     * returns the icon of the attribution
     */
    public Drawable getIcon() {
        TypedArray icons = context.getResources().obtainTypedArray(R.array.haf_attribute_icons);
        // An index of -1 or past the array end, or an entry that is not a resource, uses the
        // default icon.
        int index = (attributeIndex >= 0 && attributeIndex < icons.length()) ? icons
                .getResourceId(attributeIndex, R.drawable.haf_attribute_default)
                : R.drawable.haf_attribute_default;
        icons.recycle();
        return androidx.core.content.ContextCompat.getDrawable(context, index);
    }

    /**
     * returns the text for the attribution
     */
    public String getText() {
        String result = null;

        if (attribution != null) {
            StringBuilder attrText = new StringBuilder();
            // Aliases are read as $TOKEN markers followed by their values; value entries without a
            // leading $ are passed over by the check below.
            for (int i = 0; i < attribution.getAliases().length; i ++ ) {
                String attributeToken = attribution.getAliases()[i];
                if (attributeToken == null || !attributeToken.startsWith("$")) {
                    // each attrib token must start with $
                    continue;
                }

                if (attrText.length() > 0) {
                    attrText.append(' ');
                }

                String attrTextPart = null;
                switch (attributeToken) {
                    case "$WALK_TEXT": {
                        // text for walks
                        if (attribution.getAliases().length > i + 1) {
                            String text = attribution.getAliases()[i + 1];
                            if (text != null && text.length() != 0) {
                                // aliases might cotain text
                                attrTextPart = text;
                            } else {
                                attrTextPart = context.getResources().getString(R.string.attrib_text_walk_default);
                            }
                        }
                        break;
                    }
                    case "$DIST": {
                        // distance of the walk, but formatted
                        if (attribution.getAliases().length > i + 1) {
                            String distText = attribution.getAliases()[i + 1];
                            if (distText != null && distText.length() != 0) {
                                // The value must be an integer, or parseInt throws
                                // NumberFormatException, which is not caught here. E.g.
                                // ["$DIST","350"] formats 350 with formatDistance into the
                                // distance string.
                                int distance = Integer.parseInt(distText);
                                String distStr = UiHelpers.formatDistance(context, distance);
                                attrTextPart = context.getResources().getString(R.string.attrib_text_distance, distStr);
                            }
                        }
                        break;
                    }
                    case "$DUR_W2C":
                    case "$DUR_W2D":
                    case "$DUR_ST": {
                        // duration, but formatted
                        if (attribution.getAliases().length > i + 1) {
                            String durText = attribution.getAliases()[i + 1];
                            if (durText != null && durText.length() != 0) {
                                // The three duration tokens share parsing and formatting with
                                // DurationFormat.NORMAL and differ only in the string that wraps
                                // the result.
                                int duration = g.y.ScreenHelpers.parseDurationMinutes(durText);
                                String durStr = UiHelpers.formatDurationMinutes(context, duration, DurationFormat.NORMAL);
                                switch (attributeToken) {
                                    case "$DUR_W2C":
                                        attrTextPart = context.getResources().getString(R.string.attrib_text_dur_w2c, durStr);
                                        break;
                                    case "$DUR_W2D":
                                        attrTextPart = context.getResources().getString(R.string.attrib_text_dur_w2d, durStr);
                                        break;
                                    case "$DUR_ST":
                                        attrTextPart = context.getResources().getString(R.string.attrib_text_dur_st, durStr);
                                        break;
                                }
                            }
                        }
                        break;
                    }
                    case "$ZONE_ARR": {
                        // the two following aliases are inserted into the zone text
                        if (attribution.getAliases().length > i + 2) {
                            String fare1 = attribution.getAliases()[i + 1];
                            String fare2 = attribution.getAliases()[i + 2];
                            if (fare1 != null && fare1.length() != 0 && fare2 != null && fare2.length() != 0) {
                                attrTextPart = context.getResources().getString(R.string.attrib_text_az_id, fare1, fare2);
                            }
                        }
                        break;
                    }
                }

                // Unknown tokens and tokens without a usable value add nothing.
                if (attrTextPart == null) {
                    continue;
                }

                attrText.append(attrTextPart);
            }
            if (attrText.length() > 0) {
                result = attrText.toString();
            }
        }

        if (result == null || result.length() == 0) {
            // no custom text, use the code of the attribution
            if (attribution != null) {
                result = attribution.getCode();
            }
        }

        if (result == null || result.length() == 0) {
            // Last fallback: the indexed entry of haf_attribute_texts, or nothing when the index
            // is out of range.
            String[] texts = context.getResources().getStringArray(R.array.haf_attribute_texts);
            result = (attributeIndex >= 0 && attributeIndex < texts.length) ? texts[attributeIndex]
                    : null;
        }
        // Never returns null; with no source at all the result is empty.
        return result == null ? "" : result;
    }
}
