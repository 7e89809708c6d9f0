/*
 * Contract for a home module that can re-resolve its location.
 */
package app.home.modules;

/**
 * A home module that looks up its location itself when the home screen is shown.
 */
public interface LocationAwareModule {
    void refreshLocation();
}
