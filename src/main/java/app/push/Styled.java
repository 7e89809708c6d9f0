/*
 * Declares the three colour ints and the z-index that Line and Icon both extend.
 */
package app.push;

public interface Styled {
    int getForegroundColor();

    int getBorderColor();

    int getBackgroundColor();

    int getZIndex();
}
