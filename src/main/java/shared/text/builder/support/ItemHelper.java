/*
 * Stateless one-line helpers that wrap StringBuilder, String and Resources calls, so callers can
 * build text in a single expression. Two lookups sit beside them: one on a quick-selection item's
 * settings reference, and one that reads a string out of binary data through a stored offset.
 * Nothing is cached or shared between calls.
 */
package shared.text.builder.support;

import android.content.res.Resources;

import app.journey.binary.BinaryReader;
import de.talnolor.maps.pojo.QuickSelectionItem;

/**
 * Small static helpers that the code uses to build strings, fill URL templates and read the
 * strings of the binary connection data.
 */
public final class ItemHelper {

    private ItemHelper() {
    }

    /** A builder that starts with the given text. */
    public static StringBuilder newBuilder(String text) {
        return new StringBuilder(text);
    }

    /** A builder that starts with the text followed by the separator. */
    public static StringBuilder joinToBuilder(String text, String separator) {
        return new StringBuilder(text).append(separator);
    }

    /** The two texts, one after the other. */
    public static String concat(String text, String suffix) {
        return text + suffix;
    }

    /** Appends the value and then the suffix to the builder and returns its text. */
    public static String appendAndBuild(StringBuilder builder, Object value, String suffix) {
        // The builder is changed in place as well as returned as text, so later appends keep
        // building on it.
        return builder.append(value).append(suffix).toString();
    }

    /** Appends the resource string formatted with the arguments and returns the builder's text. */
    public static String appendFormatted(Resources resources, int id, Object[] args, StringBuilder builder) {
        // Resources.getString with arguments formats the way String.format does, in the current
        // locale.
        return builder.append(resources.getString(id, args)).toString();
    }

    /** Appends the resource string and returns the builder's text. */
    public static String appendString(Resources resources, int id, StringBuilder builder) {
        return builder.append(resources.getString(id)).toString();
    }

    /** Puts the number, behind the prefix, in place of each placeholder of the template. */
    public static String replaceNumber(int number, String prefix, String template, String placeholder) {
        // Every occurrence is replaced: number 3, prefix "z", template "/t/{n}.png" and
        // placeholder "{n}" give "/t/z3.png".
        return template.replace(placeholder, prefix + number);
    }

    /** Whether the item's settings layer has the given id. */
    public static boolean hasSetting(QuickSelectionItem item, String id) {
        // Precondition: id and the item's settings reference must not be null.
        return id.equals(item.getSettingsRef().getId());
    }

    /** The string whose offset stands as a short at the record's address plus the field offset. */
    public static String readString(int address, int offset, BinaryReader reader) {
        // Two reads: the short at address plus offset is the string's offset, which readString
        // then resolves, so the record holds a reference, not the text itself.
        return reader.readString(reader.readShort(address + offset));
    }
}
