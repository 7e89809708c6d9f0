package app.push;

import java.util.Objects;

public final class LineUtils {

    /**
     * Trivial implementation of line equivalence
     */
    public static boolean sameLine(Line line, Line line2) {

        // Two nulls are the same line. One null and one line are not.
        if (line == null || line2 == null) {
            return line == line2;
        }

        if (line.getForegroundColor() != line2.getForegroundColor()) return false;
        if (line.getBackgroundColor() != line2.getBackgroundColor()) return false;
        if (line.getBorderColor() != line2.getBorderColor()) return false;
        if (line.getLineStyle() != line2.getLineStyle()) return false;

        if (!Objects.equals(line.getAlternateIcon(), line2.getAlternateIcon())) return false;
        if (!Objects.equals(line.getIcon(), line2.getIcon())) return false;

        return true;
    }

    public static int hashLine(Line line) {
        if (line == null) return 0;
        // This uses only fields that sameLine compares, so equal lines hash equally. Java
        // precedence makes this (color^dash) | (flags^style hash).
        int result = line.getForegroundColor() ^ line.getBackgroundColor()
                | line.getBorderColor() ^ line.getLineStyle().hashCode();
        if (line.getAlternateIcon() != null)
            result += line.getAlternateIcon().hashCode();
        if (line.getIcon() != null)
            result += line.getIcon().hashCode();
        return result;
    }
}
