/*
 * Declares a final class with no members, so it cannot be subclassed.
 */
package app.talnolor.parse;

public final class ResultUtils {
}
