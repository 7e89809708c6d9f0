package app.push;

/**
 * Style values shared by lines and icons.
 */
public interface Styled {
    int getForegroundColor();

    int getStyleFlags();

    int getBackgroundColor();

    int getStyleWidth();
}
