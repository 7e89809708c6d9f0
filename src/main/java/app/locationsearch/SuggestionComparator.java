/*
 * Sorts suggestions with the higher rank first, then by ascending order value, then by title
 * ignoring case.
 */
package app.locationsearch;

import java.util.Comparator;

public class SuggestionComparator implements Comparator<SuggestionItem> {

    public SuggestionComparator(SuggestionList combined) {
    }

    @Override
    public int compare(SuggestionItem suggestionItem, SuggestionItem t1) {

        // The reversed subtraction puts rank 5 before rank 4.
        int rank = t1.getRank() - suggestionItem.getRank();

        if (rank == 0) //Same rank: compare by order
            rank = suggestionItem.order - t1.order;

        if (rank == 0) {
            rank = suggestionItem.title.compareToIgnoreCase(t1.title);
        }

        return rank;
    }
}
