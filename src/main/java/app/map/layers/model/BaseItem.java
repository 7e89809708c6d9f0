package app.map.layers.model;

/**
 * Base class of the items handled by the map.
 * A PointItem represents an item which is displayed in the map at its location.
 * A LifecycleItem represents a lifecycle event, like onPause() or onResume().
 *
 * @see LifecycleItem
 */
public abstract class BaseItem {
}
