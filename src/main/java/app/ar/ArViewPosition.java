/*
 * Stores the first three constructor arguments in productMask, color and topDrawable;
 * innerPosition is not kept.
 */
package app.ar;

public class ArViewPosition {
    public int productMask;
    public int color;
    public int topDrawable;

    public ArViewPosition(final int x, final int y, final int z, final int innerPosition) {
        this.productMask = x;
        this.color = y;
        this.topDrawable = z;
    }
}
