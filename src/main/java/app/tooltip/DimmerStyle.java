package app.tooltip;

/**
 * Marker interface for tooltip dimmer styles.
 */
public interface DimmerStyle {}
