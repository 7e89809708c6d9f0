/*
 * Adds text, resource key, shape and style accessors to the colours and z-index inherited from
 * Styled.
 */
package app.push;

/**
 * Styled image icon.
 */
public interface Icon extends Styled {

    String getResourceKey();

    String getShapeResource();

    String getLongText();

    String getShortText();

    ShapeType getStyle();

}
