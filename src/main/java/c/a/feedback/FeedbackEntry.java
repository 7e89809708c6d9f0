/*
 * Holds one feedback record: the connection key, fixed at creation, and a mutable rating that
 * starts at 0.
 */
package c.a.feedback;

public class FeedbackEntry {

    public final String connectionId;

    public float rating;

    public FeedbackEntry(String connectionId) {
        super();
        this.connectionId = connectionId;
    }

}
