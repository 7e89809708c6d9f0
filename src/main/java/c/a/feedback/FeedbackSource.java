/*
 * Declares the callback through which loader threads hand back loaded feedback entries.
 */
package c.a.feedback;

import java.util.List;

public interface FeedbackSource {
    interface FeedbackCallback {
        public void onLoaded(List<FeedbackEntry> entries);
    }
}
