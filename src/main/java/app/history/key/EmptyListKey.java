/*
 * Keys an empty-list entry by its message and button resource ids. The entry passes type 7 to Key,
 * and getHash reports only the message id.
 */
package app.history.key;

public class EmptyListKey extends Key {
    public int messageRes;
    public int buttonRes;

    /**
     * Fixed type 7; the hash is the message alone, so the button plays no part in matching.
     */
    public EmptyListKey(int messageRes, int buttonRes) {
        super(7);
        this.messageRes = messageRes;
        this.buttonRes = buttonRes;
    }

    @Override
    public long getHash() {
        return messageRes;
    }
}
