/*
 * Declares access to an item together with its Position status.
 */
package app.push;

public interface Holder<T> {

    T getItem();

    Position getStatus();
}
