/*
 * Loads feedback for several connection keys on a background thread. After a random pause of 50 to
 * 900 ms, it gathers each key's entries into one flat list, filling unknown keys through
 * getEntries. The callback runs on this loader thread, not the main thread.
 */
package c.a.feedback;

import java.util.LinkedList;
import java.util.List;

public class MultiFeedbackLoader extends Thread {

    public final FeedbackRepository repo;
    public final List keys;
    public final FeedbackSource.FeedbackCallback callback;

    public MultiFeedbackLoader(FeedbackRepository repo, List keys, FeedbackSource.FeedbackCallback callback) {
        super();
        this.repo = repo;
        this.keys = keys;
        this.callback = callback;
    }

    @Override
    public void run() {
        try {
            int rand = FeedbackRepository.randomInt(50,900);
            Thread.sleep(rand);
        } catch (InterruptedException ex) {
            // An interrupt only cuts the pause short; loading still goes on.
            ex.printStackTrace();
        }
        // Entries are copied into a new list, so the callback gets its own list rather than the
        // cached ones.
        LinkedList<FeedbackEntry> allEntries = new LinkedList<>();
        for (String key: (List<String>) keys) {
            List<FeedbackEntry> entries = FeedbackRepository.getEntries(this.repo, key);
            for (FeedbackEntry entry: entries) {
                allEntries.add(entry);
            }
        }
        callback.onLoaded(allEntries);
    }

}
