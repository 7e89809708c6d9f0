/*
 * Names the three ways a line can be stroked: solid, dotted or dashed.
 */
package map.livemap;

public interface LineStyles {

    enum LineStyle {
        SOLID,
        DOTTED,
        DASHED
    }
}
