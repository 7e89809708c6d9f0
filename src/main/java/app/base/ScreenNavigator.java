package app.base;

/**
 * {@link ScreenNavigator} declares methods to register handlers for incoming intents.
 */
public interface ScreenNavigator {
    /**
     * Registers a callback {@code handler} to be invoked when an {@code intent} is supplied.
     */
    void registerIntentHandler(IntentHandler handler, String intent);

    /**
     * Takes the intent key given at registration.
     */
    void unregisterIntentHandler(String handler);


}
