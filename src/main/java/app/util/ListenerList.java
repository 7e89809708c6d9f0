/*
 * Holds distinct non-null listeners in insertion order and hands each one to a consumer.
 */
package app.util;

import java.util.ArrayList;
import java.util.List;

public class ListenerList<T> {
    public List<T> items = new ArrayList<>();

    public ListenerList() {
    }

    public void add(T t) {
        if (!this.items.contains(t) && t != null) {
            this.items.add(t);
        }
    }

    public void dispatch(ItemConsumer<T> consumer) {
        // Iterates a copy, so listeners added during dispatch don't disturb the loop and are first
        // reached on the next dispatch.
        for (T i : new ArrayList<>(this.items)) {
            if (i != null) {
                consumer.accept(i);
            }
        }
    }

    public interface ItemConsumer<T> {

        void accept(T t);

    }
}
