package app.locationsearch;

import android.content.Context;

import de.talnolor.data.Location;

import java.util.ArrayList;
import java.util.Collection;

/**
 * List that merges a repeated location into the earlier entry instead of adding it twice.
 */
public class SuggestionList extends ArrayList<SuggestionItem> {

    public Context context;

    public SuggestionList(Context context) {
        super();
        this.context = context;
    }

    //Does not work with negative numbers
    public void truncate(int count) {
        // A count of zero empties the list; counts at or above size leave it unchanged.
        if (count < size())
            removeRange(count, size());
    }

    @Override
    public boolean addAll(Collection<? extends SuggestionItem> collection) {
        // The fast path skips duplicate merging when the list is empty, so duplicates within the
        // added collection stay.
        if (size() == 0) { //Fast path
            return super.addAll(collection);
        } else {
            for (SuggestionItem item : collection) {
                this.add(item);
            }
        }

        // Always reports true, even when every item was merged.
        return true;
    }

    public void addLocation(Location location, SuggestionItem.SuggestionType type) {
        // Bypasses merging, so fixed entries are always appended.
        super.add(new SuggestionItem(context, location, type, -1));
    }

    @Override
    public boolean add(SuggestionItem object) {

        //Check if already in list. If already in it, combine into single result.
        SuggestionItem matchedSuggestion = null;
        Location newLoc = object.location;
        for (int i = 0; i < this.size(); i++) {
            if (this.get(i).location.equals(newLoc)) {
                matchedSuggestion = this.get(i);
                break;
            }
        }

        // Matches against a fixed entry are added as separate rows so fixed entries keep their own
        // meaning.
        if (matchedSuggestion == null || matchedSuggestion.type == SuggestionItem.SuggestionType.FIXED)
            return super.add(object);

        //Combine flag summary in existing suggestion
        matchedSuggestion.contactsFlag = matchedSuggestion.contactsFlag || object.contactsFlag;
        matchedSuggestion.historyFlag = matchedSuggestion.historyFlag || object.historyFlag;
        matchedSuggestion.onlineFlag = matchedSuggestion.onlineFlag || object.onlineFlag;
        matchedSuggestion.kernelFlag = matchedSuggestion.kernelFlag || object.kernelFlag;

        //If this is from web, use its web ID in place of a local one.
        if (object.onlineFlag) {
            if (matchedSuggestion.location.getRemoteId() == null) {
                matchedSuggestion.location.setRemoteId(object.location.getRemoteId());
            }
        }
        // Returns false when merged, though the existing entry was changed.
        return false;
    }

}
