package app.push;

/**
 * Styled image icon.
 */
public interface Icon extends Styled {

    /**
     * Any of these strings may be null.
     */
    String getImageUrl();

    String getShapeResource();

    String getBackground();

    String getImageName();

    ShapeType getStyle();

}
