/*
 * Gives the home screen one call per module so each module alone decides when its reload runs.
 */
package app.core.home.modules;

/**
 * A home module that reloads its content by itself at its own interval; the home screen asks it
 * with {@link #autoRefresh()} and the module decides whether the interval has passed.
 */
public interface ModuleStateListener {
    void autoRefresh();
}
