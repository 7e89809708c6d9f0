package app.push.center;

/**
 * Holds some information about a push message.
 */
public class PushInfo {

    /**
     * The title of the push message.
     */
    public String title;

    /**
     * The message of the push message.
     */
    public String message;

    /**
     * Creates a new push info. Only the title and the message are kept.
     *
     * @param title   the title of the push
     * @param message the message of the push
     */
    public PushInfo(String title, String description, String subscriptionId, boolean isTracker, String message) {
        // The description, subscriptionId and isTracker arguments are accepted but discarded, so
        // callers may pass anything for them.
        this.title = title;
        this.message = message;
    }
}
