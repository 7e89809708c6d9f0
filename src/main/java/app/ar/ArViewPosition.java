package app.ar;

public class ArViewPosition {
    public int x;
    public int y;
    public int z;

    /**
     * innerPosition is accepted but not stored.
     */
    public ArViewPosition(final int x, final int y, final int z, final int innerPosition) {
        this.x = x;
        this.y = y;
        this.z = z;
    }
}
