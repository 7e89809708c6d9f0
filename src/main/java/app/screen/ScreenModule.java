package app.screen;

/**
 * A part of a screen that the screen attaches when it is attached itself.
 */
public interface ScreenModule {
}
