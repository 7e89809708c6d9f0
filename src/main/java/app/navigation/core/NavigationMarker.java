package app.navigation.core;

/**
 * Carries no methods; it is only a type tag passed to NavigationStatus.matchesRoute.
 */
public interface NavigationMarker {
    // empty marker interface
}
