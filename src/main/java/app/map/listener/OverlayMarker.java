package app.map.listener;

/**
 * Source of a map mode's offline tile package.
 */
public interface OverlayMarker {
    /** The local path of the downloaded tile package. */
    String getPackageDir();
}
