/*
 * Callback for navigation phases; NavigationManager reports NOT_STARTED when starting fails.
 */
package app.navigation.core;

public interface PhaseListener {
    enum Phase {
        NOT_STARTED,
        NOT_PAUSED,
        NOT_RESUMED
    }
    void onPhaseChanged(Phase phase, String data);
}
