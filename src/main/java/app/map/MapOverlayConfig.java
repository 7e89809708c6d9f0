package app.map;

/**
 * Callback of a camera animation, handed with the camera options and called back by the map once
 * the animation has ended.
 */
public interface MapOverlayConfig {
}
