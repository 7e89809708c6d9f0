/*
 * Compares and hashes Line values by their colours, line style and icons rather than by identity,
 * so two separately built lines can count as the same.
 */
package app.push;

import java.util.Objects;

public final class LineUtils {

    /**
     * Trivial implementation of line equivalence
     */
    public static boolean sameLine(Line line, Line other) {

        // Two nulls count as equal; a null and a non-null line never do.
        if (line == null || other == null) {
            return line == other;
        }

        if (line.getForegroundColor() != other.getForegroundColor()) return false;
        if (line.getBackgroundColor() != other.getBackgroundColor()) return false;
        if (line.getBorderColor() != other.getBorderColor()) return false;
        if (line.getLineStyle() != other.getLineStyle()) return false;

        // Icons are compared with their own equals, and Objects.equals accepts a null on either
        // side.
        if (!Objects.equals(line.getAlternateIcon(), other.getAlternateIcon())) return false;
        if (!Objects.equals(line.getIcon(), other.getIcon())) return false;

        return true;
    }

    public static int hashLine(Line line) {
        if (line == null) return 0;
        // Because ^ binds tighter than |, this is (fg ^ bg) | (border ^ styleHash); for example fg
        // 1, bg 3, border 4 and style hash 0 give 2 | 4 = 6.
        int result = line.getForegroundColor() ^ line.getBackgroundColor()
                | line.getBorderColor() ^ line.getLineStyle().hashCode();
        // A null icon adds nothing to the hash, which matches sameLine treating two null icons as
        // equal.
        if (line.getAlternateIcon() != null)
            result += line.getAlternateIcon().hashCode();
        if (line.getIcon() != null)
            result += line.getIcon().hashCode();
        return result;
    }
}
