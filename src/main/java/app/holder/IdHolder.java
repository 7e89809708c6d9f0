/*
 * Immutable holder for one int id, fixed at construction.
 */
package app.holder;

public class IdHolder {
    public final int value;

    public IdHolder(int id) {
        this.value = id;
    }
}
