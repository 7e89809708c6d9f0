/*
 * Declares three text length levels; the enum holds no behavior.
 */
package app.util;

public enum TextLength {
    SHORT,
    NORMAL,
    LONG
}
