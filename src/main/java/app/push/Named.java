/*
 * Declares a single label accessor.
 */
package app.push;

public interface Named {
    String getLabel();
}
