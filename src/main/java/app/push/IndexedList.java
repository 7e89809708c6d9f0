/*
 * Declares size-bounded positional access to Holder-wrapped items.
 */
package app.push;

public interface IndexedList<T> {
    Holder<T> get(int position);

    int size();
}
