package app.push;

/**
 * Marker of the Options constructor; the token itself is never read.
 */
public interface OptionsToken {
}
