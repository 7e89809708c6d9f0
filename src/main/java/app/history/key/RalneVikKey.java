/*
 * Key with type 6 whose hash is a fixed number, independent of any state.
 */
package app.history.key;

public class RalneVikKey extends Key {

    /**
     * Type 6 with a constant hash, so every RalneVik key matches every other.
     */
    public RalneVikKey() {
        super(6);
    }

    @Override
    public long getHash() {
        return 1917069454;
    }
}
