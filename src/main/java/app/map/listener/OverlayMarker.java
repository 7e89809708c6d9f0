package app.map.listener;

/**
 * Marker type with no members.
 */
public interface OverlayMarker {}
