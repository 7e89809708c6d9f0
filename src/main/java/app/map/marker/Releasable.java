package app.map.marker;

/**
 * An object that holds resources which have to be released manually.
 */
public interface Releasable {

    /**
     * Releases the resources held by this object.
     */
    void release();

}
