/*
 * Single-method contract for objects that supply a summary string.
 */
package app.util;

public interface SummaryProvider {
    String getSummary();
}
