package app.history.key;

public class EmptyListKey extends Key {
    public int value;
    public int position;

    /**
     * Fixed type 7; the hash is the value alone, so position plays no part in matching.
     */
    public EmptyListKey(int value, int position) {
        super(7);
        this.value = value;
        this.position = position;
    }

    @Override
    public long getHash() {
        return value;
    }
}
