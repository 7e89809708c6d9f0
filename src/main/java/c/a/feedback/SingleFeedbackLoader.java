/*
 * Loads one connection's feedback on a background thread after a random 50 to 900 ms pause, then
 * passes the repository's cached list itself to the callback on that thread.
 */
package c.a.feedback;

import java.util.List;

public class SingleFeedbackLoader extends Thread {
    public final FeedbackRepository repo;
    public final FeedbackSource.FeedbackCallback callback;
    public final String connectionKey;

    public SingleFeedbackLoader(FeedbackRepository repo, FeedbackSource.FeedbackCallback callback, String connectionKey) {
        super();
        this.repo = repo;
        this.callback = callback;
        this.connectionKey = connectionKey;
    }

    @Override
    public void run() {
        try {
            int rand = FeedbackRepository.randomInt(50,900);
            Thread.sleep(rand);
        } catch (InterruptedException ex) {
            // An interrupt ends the pause early; the lookup still runs.
            ex.printStackTrace();
        }
        List<FeedbackEntry> entries = FeedbackRepository.getEntries(this.repo, connectionKey);
        callback.onLoaded(entries);
    }
}
