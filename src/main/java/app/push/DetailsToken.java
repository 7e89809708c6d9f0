package app.push;

/**
 * Marker of the Details constructor; the token itself is never read.
 */
public interface DetailsToken {
}
