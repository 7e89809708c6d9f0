package app.push;

/**
 * Styled image icon.
 */
public interface Icon extends Styled {

    /**
     * Any of these strings may be null.
     */
    String getImageUrl();

    String getTint();

    String getBackground();

    String getImageName();

    ShapeType getStyle();

}
