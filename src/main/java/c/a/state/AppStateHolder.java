package c.a.state;

import app.push.Stop;

/**
 * Holds a shared {@link Stop}.
 */
public final class AppStateHolder
{

    /**
     * Static and mutable, so every reader sees the last value written.
     */
    public static Stop store;
}
