/*
 * Key of type 0 whose hash is always zero.
 */
package app.history.key;

public class EmptyKey extends Key {
    @Override
    public long getHash() {
        return 0;
    }

    protected EmptyKey() {
        super(0);
    }
}
