/*
 * Holds all feedback in one process-wide instance: a map from connection key to its entries, and a
 * list of submitted keys. A key not yet in the map is filled on first lookup with a random number
 * of random ratings, which are then cached.
 */
package c.a.feedback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Random;

/**
 * In-memory feedback store keyed by connection id; getEntries checks and fills the map in one
 * synchronized step, so every loader thread gets the key's list.
 */
public class FeedbackRepository implements FeedbackSource {

    /**
     * Created lazily by getInstance; both static synchronized methods share the class lock.
     */
    public static FeedbackRepository instance;

    public HashMap<String,List<FeedbackEntry>> cache = new HashMap<>();

    /**
     * Appended by submitFeedback on each submit, so a key may appear more than once.
     */
    public List<String> keys = new ArrayList<>();

    public static synchronized FeedbackRepository getInstance() {
        if(instance == null) {
            instance = new FeedbackRepository();
        }
        return instance;
    }

    // fills unknown keys with a random number of dummy entries
    public static synchronized List getEntries(FeedbackRepository repo, String connectionKey) {
        if (!repo.cache.containsKey(connectionKey)) {
            int[] possibleRatings = new int[]{0,1,2,3,3,4,4,4,5,5,5,4};
            int upperBound = 11;
            int lowerBound = 0;
            int[] numberOfMessages = new int[]{0,3,0,5,8,33,11,0,9,0,0,0};
            LinkedList<FeedbackEntry> dummies = new LinkedList<>();
            // randomInt(0, 11) is inclusive, so the index covers all 12 slots of both arrays;
            // index 5 yields 33 entries, and index 0 yields none.
            int randomIndex = FeedbackRepository.randomInt(lowerBound, upperBound);
            int messages = numberOfMessages[randomIndex];
            for(int i=0;i<messages;i++) {
                FeedbackEntry dummy = new FeedbackEntry(connectionKey);
                randomIndex = FeedbackRepository.randomInt(lowerBound, upperBound);
                dummy.rating = possibleRatings[randomIndex];
                dummies.add(dummy);
            }
            // Even an empty list is stored, so the key counts as known and is never refilled.
            repo.cache.put(connectionKey, dummies);
        }
        return repo.cache.get(connectionKey);
    }

    public static int randomInt(int min, int max) {
        Random rand = new Random();
        // Adding 1 makes max inclusive: (50, 900) yields 50 to 900.
        return rand.nextInt((max - min) + 1) + min;
    }

}
