/*
 * Declares six named duration styles; the enum holds no formatting logic.
 */
package app.util;

public enum DurationFormat {
    NORMAL,
    DESCRIPTION,
    SHORT,
    SHORT_NODAY,
    VERY_SHORT,
    LONG
}
