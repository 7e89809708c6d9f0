package app.util;

public class SharedInstance {
    public static SharedInstance instance;

    /**
     * Lazily created without synchronisation.
     */
    public static SharedInstance getInstance() {
        if (instance == null) {
            instance = new SharedInstance();
        }
        return instance;
    }
}
