package app.ui.binding;

/**
 * Marker interface for bindable properties.
 *
 * @param <T> type of this instance
 */
public interface Bindable<T>
{
}
