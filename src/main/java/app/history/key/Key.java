/*
 * Base for keys that match only when their integer types and subclass-computed hashes both agree.
 */
package app.history.key;

public abstract class Key {
    public final int type;

    public Key(int type) {
        this.type = type;
    }

    public abstract long getHash();

    public boolean matches(Key other) {
        return (this.type == other.type) && (this.getHash() == other.getHash());
    }
}
