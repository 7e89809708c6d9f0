/*
 * Loads the platform services implementation once by reflection, during class initialization, and
 * keeps it in a static constant.
 */
package app.platform.location;

public final class PlatformLoader {
    
    public static final PlatformServices platform;
    
    static  {
        try {
            // The named class must exist, extend PlatformServices and have a public no-argument
            // constructor.
            platform = Class.forName("de.talnolor.platform.PlatformKitImpl").asSubclass(PlatformServices.class).newInstance();
        } catch (Throwable thrown) {
            // sneakyThrow throws by itself, so a failure escapes class initialization and platform
            // is never read unset.
            throw sneakyThrow(thrown);
        }
    }

    // rethrows any throwable unchanged, checked ones included
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
