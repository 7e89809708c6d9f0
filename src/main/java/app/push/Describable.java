/*
 * Declares a single accessor for a description text.
 */
package app.push;

public interface Describable {
    String getDescriptionText();
}
