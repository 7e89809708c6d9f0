/*
 * Declares a ContentType together with a label.
 */
package app.push;

public interface Typed {
    ContentType getType();

    String getLabel();
}
