/*
 * Debounced location search base. setQuery and setPoint record the latest input, and startSearch
 * cancels any pending SearchTask and schedules a new one from createTask after delayMillis. A task
 * searches only if the query or position differs from what the last run committed. Results,
 * messages and the busy flag reach observers through LiveData: startSearch sets them on the
 * caller's thread, and tasks post them from the timer thread.
 */
package app.locationsearch;

import android.content.Context;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import app.util.SharedInstance;

import de.talnolor.data.GeoPoint;

import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

public abstract class LocationSearch implements MapSearchViewModel {
    public final int delayMillis;

    public final int minQueryLength;
    public final boolean stationsOnly;
    public final boolean ignorePosition;
    public final Context context;

    public SearchTask searchTask;
    public String query;
    public Timer timer;

    /**
     * lastQuery and lastPosition hold the input of the last committed run and are written only by
     * commitIfChanged; query and currentPosition hold the latest input.
     */
    public String lastQuery;
    public GeoPoint lastPosition;

    public GeoPoint currentPosition;

    public MutableLiveData<SuggestionList> results = new MutableLiveData<>();
    public MutableLiveData<CharSequence> message = new MutableLiveData<>();
    public MutableLiveData<Boolean> loading = new MutableLiveData<>();

    public LocationSearch(Context context, int delayMillis, int minQueryLength, boolean stationsOnly,
                          boolean ignorePosition) {
        this.context = context;
        this.delayMillis = delayMillis;
        this.minQueryLength = minQueryLength;
        this.stationsOnly = stationsOnly;
        this.ignorePosition = ignorePosition;
        query = "";
        timer = new Timer();

        results.postValue(new SuggestionList(context));
        loading.postValue(false);
    }

    @Override
    public LiveData<SuggestionList> getResults() {
        return results;
    }

    @Override
    public LiveData<Boolean> isBusy() {
        return loading;
    }

    @Override
    public LiveData<CharSequence> getSearchText() {
        return message;
    }

    public abstract SearchTask createTask();

    /**
     * True when the query differs from lastQuery. Otherwise only position counts: a null
     * lastPosition with a set currentPosition is a change, both null is not, and a set
     * lastPosition counts when it is unequal to currentPosition, including a null one.
     */
    public final boolean hasChanged() {
        if (!query.equals(lastQuery)) { // Text hat sich geändert
            return true;
        }
        if (lastPosition != null || currentPosition == null) { // Position ist nicht initial
            if (lastPosition != null && !lastPosition.equals(currentPosition)) // Positionen sind ungleich und nicht null
                return true;
            return false;
        }
        return true;
    }

    // Locks commitIfChanged from doing the check and write at the same time.
    public final synchronized boolean commitIfChanged() {
        if (!hasChanged())
            return false;

        // Committing makes a later run with the same input a no-op.
        lastQuery = query;
        lastPosition = currentPosition;
        return true;
    }

    /**
     * Each query word, split on single non-word characters, must be a prefix of some target word,
     * ignoring case. "main st" matches "Main Street" but not "Main Road". An empty query splits
     * into one empty word, which prefixes anything, so it matches every target.
     */
    public static boolean matchesAllWords(String query, String target) {
        String[] qwords = query.trim().toLowerCase().split("\\W");
        for (String qw : qwords) {
            boolean foundMatch = false;
            String[] twords = target.trim().toLowerCase().split("\\W");
            for (String tw : twords) {
                if (tw.startsWith(qw)) {
                    foundMatch = true;
                    break;
                }
            }
            if (!foundMatch)
                return false;
        }
        return true;
    }

    /**
     * Timer task for one search. cancel() sets cancelled, which run, publishMessage and setLoading
     * check, so a superseded task stops touching the LiveData.
     */
    public abstract class SearchTask extends TimerTask {
        public boolean cancelled;

        @Override
        public boolean cancel() {
            cancelled = true;
            return super.cancel();
        }

        @Override
        public void run() {
            if (cancelled)
                return;

            // Nur suchen, wenn sich Text oder Position geändert haben; die übernommenen Werte verwenden.
            if (!commitIfChanged()) {
                setLoading(false);
                return;
            }

            // The committed values are used, not the live fields, because setQuery may change
            // those meanwhile.
            search(lastQuery, lastPosition);
        }

        public void publishMessage(CharSequence msg) {
            if (!cancelled)
                message.postValue(msg);
        }

        public void setLoading(boolean load) {
            if (!cancelled)
                loading.postValue(load);
        }

        public abstract void search(String query, GeoPoint origin);
    }

    /**
     * Uses LiveData.setValue, so callers must be on the main thread. Rapid calls cancel each
     * other's tasks, so only the last one fires after the delay.
     */
    public final void startSearch() {
        // Alten Task canceln.
        if (searchTask != null)
            searchTask.cancel();

        // Keine alte Fehlermeldung
        message.setValue(null);

        // A query shorter than minQueryLength clears the results and schedules nothing.
        if (query.length() < minQueryLength) {
            // Ergebnisse löschen
            results.setValue(new SuggestionList(context));
            message.setValue(null);
            loading.setValue(false);
        } else {
            searchTask = createTask();

            SharedInstance.getInstance();

            // Neuen Task anstoßen.
            Date when = new Date();
            when.setTime(when.getTime() + delayMillis);
            // clear() cancels and drops the timer, and a cancelled Timer rejects new tasks, so a
            // fresh one is made here.
            if (timer == null)
                timer = new Timer();

            timer.schedule(searchTask, when);
        }
    }

    @Override
    public void setQuery(String text) {
        this.query = text == null ? "" : text;
        startSearch();
    }

    @Override
    public void clear() {
        if (searchTask != null) {
            searchTask.cancel();
        }
        if (timer != null) {
            timer.cancel();
        }
        timer = null;
    }

    public final synchronized boolean updatePosition(GeoPoint position) {

        // Gleiche Position ignorieren
        if (!position.equals(currentPosition)) {
            // hasChanged is read before currentPosition is replaced. So the method returns true
            // only when nothing was pending before, meaning the new position alone makes a search
            // necessary. An equal position returns false.
            boolean positionChanged = hasChanged();
            currentPosition = position;

            // Ist nur true, wenn NUR dadurch das hasChanged true wird.
            return !positionChanged;
        }
        return false;
    }

    @Override
    public void setPoint(GeoPoint point) {
        if (ignorePosition)
            return;

        // If another change was already pending, no extra search is started here.
        if (updatePosition(point)) {
            startSearch();
        }
    }


}
