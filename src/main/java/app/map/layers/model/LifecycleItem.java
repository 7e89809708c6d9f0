package app.map.layers.model;

/**
 * A LifecycleItem represents a lifecycle event of the map's parent, like onPause() or onResume().
 */
public class LifecycleItem extends BaseItem {

    /**
     * The lifecycle event of the application.
     */
    public LifecycleEvent event;

    /**
     * The event stays as given, and null is not rejected.
     */
    public LifecycleItem(LifecycleEvent event) {
        this.event = event;
    }

    public enum LifecycleEvent {
        PAUSE, RESUME, START, STOP, ONDESTROY, DETACH
    }

}
