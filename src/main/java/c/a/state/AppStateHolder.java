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

    /**
     * The last error met while opening the stores; the activity clears it on create.
     */
    public static Exception storeAccessError;
}
