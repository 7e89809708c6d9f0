/*
 * Keeps its own copy of a list and exposes its size and its items by position.
 */
package app.util;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds Items
 */
public class ItemList<T> {

    /**
     * copy of the given items
     */
    public List<T> items = new ArrayList<>();

    /**
     * A null list throws NullPointerException from addAll.
     */
    public ItemList(List<T> items) {
        this.items.addAll(items);
    }

    public int size() {
        return items.size();
    }

    public T get(int adapterPosition) {
        return items.get(adapterPosition);
    }
}
