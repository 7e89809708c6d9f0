package app.tooltip;

/**
 * Marker interface for tooltip pointer styles.
 */
public interface PointerStyle {}
