/*
 * Compares and hashes Icon values by their colours and texts, so icons that sameProductLine calls
 * equal always produce the same hash.
 */
package app.push;

import java.util.Objects;

public final class ProductLineUtils {

    /**
     * Two nulls are equal. One null and one icon are not. Otherwise style values, resource key,
     * shape resource, short text and long text must all match.
     */
    public static boolean sameProductLine(Icon pl1, Icon pl2) {
        if (pl1 == null || pl2 == null) return pl1 == pl2;

        // Z-index and getStyle are not compared, so icons that differ only in those values count
        // as the same.
        if (pl1.getForegroundColor() != pl2.getForegroundColor()) return false;
        if (pl1.getBackgroundColor() != pl2.getBackgroundColor()) return false;
        if (pl1.getBorderColor() != pl2.getBorderColor()) return false;

        if (!Objects.equals(pl1.getResourceKey(), pl2.getResourceKey())) return false;
        if (!Objects.equals(pl1.getShapeResource(), pl2.getShapeResource())) return false;
        if (!Objects.equals(pl1.getShortText(), pl2.getShortText())) return false;
        if (!Objects.equals(pl1.getLongText(), pl2.getLongText())) return false;
        return true;
    }

    public static int hashProductLine(Icon icon) {
        if (icon == null) return 0;
        // Colours are summed and the hash of each non-null string is added, so every field that
        // sameProductLine compares feeds the hash; for example, colours 1, 2 and 3 with all
        // strings null hash to 6.
        int result = icon.getForegroundColor() + icon.getBackgroundColor() + icon.getBorderColor();
        if (icon.getResourceKey() != null) {
            result += icon.getResourceKey().hashCode();
        }
        if (icon.getShapeResource() != null) {
            result += icon.getShapeResource().hashCode();
        }
        if (icon.getShortText() != null) {
            result += icon.getShortText().hashCode();
        }
        if (icon.getLongText() != null) {
            result += icon.getLongText().hashCode();
        }
        return result;
    }
}
