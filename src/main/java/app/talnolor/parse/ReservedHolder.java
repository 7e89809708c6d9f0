/*
 * Declares an empty final class with no members.
 */
package app.talnolor.parse;

public final class ReservedHolder {
}
