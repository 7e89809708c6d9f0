/*
 * Enumerates four shape kinds, starting with Unknown.
 */
package app.push;

public enum ShapeType
{
    Unknown,
    Rectangle,
    Circle,
    Resource;
}
