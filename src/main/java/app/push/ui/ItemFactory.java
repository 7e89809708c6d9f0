/*
 * Builds one PushItem row per payload for GroupItem.setItems.
 */
package app.push.ui;

public interface ItemFactory<T> {
    PushItem<T> create(T payload);
}
