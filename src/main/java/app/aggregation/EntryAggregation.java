/*
 * Groups Lane entries in a list that starts with one entry, and ranks groups by their first entry
 * alone. compareWith tries these in turn and returns the first nonzero result: the optional
 * TimeComparator, the entries' order values, a word-by-word comparison of the names, a collated
 * comparison of the long or short names chosen by useRealtime, and the name lengths. compareTo
 * logs a warning and always uses the long names.
 */
package app.aggregation;

import android.util.Log;

import app.format.UiHelpers;
import app.push.Lane;
import app.util.TimeComparator;

import java.util.LinkedList;
import java.util.List;

/**
 * Aggregates entries and orders them relative to other aggregations.
 */
public class EntryAggregation implements Comparable<EntryAggregation> {
    /**
     * Optional comparator applied before the name comparison
     */
    public TimeComparator sorting;

    /**
     * The aggregated entries
     */
    public final List<Lane> messages;

    /**
     * With flags, departure sets the comparator's realtime field and arrival sets its reverse
     * field. With null flags, sorting stays null and no time ordering happens.
     */
    public EntryAggregation(Lane message, AggregationFlags flags) {
        if (flags != null) {
            sorting = new TimeComparator();
            sorting.realtime = flags.departure;
            sorting.reverse = flags.arrival;
        }

        this.messages = new LinkedList<>();
        messages.add(message);
    }

    /**
     * Two nulls count as equal. One null against a non-null string is unequal.
     */
    public final boolean stringsEqual(String a, String b){
        if(a == null && b == null){
            return true;
        }
        return a != null && b != null && a.equals(b);
    }

    @Override
    public int compareTo(EntryAggregation other) {
        Log.w("EntryAggregation", "Compared EntryAggregations without regards to departure/arrival! " +
                "Consider using compareTo(EntryAggregation, boolean)!");
        return compareWith(other, true);
    }

    /**
     * The constructor adds one entry, so the list starts non-empty. get(0) on a LinkedList takes
     * constant time.
     */
    public Lane firstMessage() {
        return messages.get(0);
    }

    public int compareWith(EntryAggregation other, boolean useRealtime) {
        if (sorting != null) {
            int timeCompare = sorting.compare(this, other);
            if (timeCompare != 0) return timeCompare;
        }

        // A lower order value sorts first. For example, order 2 against order 5 gives -3.
        int positionCompare = firstMessage().getOrder() - other.firstMessage().getOrder();
        if (positionCompare != 0) return positionCompare;

        final String workingTrace = firstMessage().getName();
        final String streamTrace = other.firstMessage().getName();

        final int workingLen = workingTrace.length();
        final int streamLen = streamTrace.length();

        // Each cursor advances by the length of the word just read. The loop stops once either
        // name is used up, and any remaining tail is left to the tie-breakers below.
        for (int posWorking = 0, posStream = 0; posWorking < workingLen && posStream < streamLen; ) {
            String workingWord = UiHelpers.readWord(workingTrace, workingLen, posWorking);
            posWorking += workingWord.length();

            String streamWord = UiHelpers.readWord(streamTrace, streamLen, posStream);
            posStream += streamWord.length();

            int value;

            // the names are compared word by word
            if (UiHelpers.isDigit(workingWord.charAt(0)) && UiHelpers.isDigit(streamWord.charAt(0))) {
                // both words start with a digit: the shorter number comes first
                value = workingWord.length() - streamWord.length();
                if (value == 0) {
                    // if lengths are equal compare char by char
                    for (int i = 0, len = workingWord.length(); i < len; i++) {
                        // Equal-length digit runs compare by their first differing character. For
                        // example, "12" against "19" gives '2' minus '9', which is -7, and the
                        // method returns at once.
                        value = workingWord.charAt(i) - streamWord.charAt(i);
                        if (value != 0) return value;
                    }
                }
            } else {
                // otherwise compare words
                value = UiHelpers.compareCollated(workingWord, streamWord);
            }

            // Numbers of different lengths, or differing non-numeric words, decide the order here.
            // For example, "9" against "10" gives 1 minus 2, which is -1.
            if (value != 0) {
                return value;
            }
        }

        // This is reached when every compared word matched. useRealtime selects the long names,
        // and otherwise the short names are used.
        int nameCompare = UiHelpers.compareCollated(useRealtime ? firstMessage().getLongName() : firstMessage().getShortName(), useRealtime ? other.firstMessage().getLongName() : other.firstMessage().getShortName());

        if (nameCompare != 0) return nameCompare;

        // This is the last tie-break. For example, names of lengths 6 and 8 give -2, so the
        // shorter name sorts first.
        return workingLen - streamLen;

    }
}
