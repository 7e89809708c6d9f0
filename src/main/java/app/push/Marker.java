/*
 * Declares an empty marker type.
 */
package app.push;

public interface Marker {
}
