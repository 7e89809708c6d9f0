/*
 * Footer row of the station table, with its view state held in live data fields. Four boolean
 * flags feed a mediator that rebuilds the note whenever any of them changes: planned times, day
 * filter, day of search and realtime. hasNote tracks whether that note is non-empty. The note
 * joins a day-of-search hint and a realtime hint rendered from HTML with drawables. Mediator
 * sources are active only while the mediator is observed, so updateNote runs only when something
 * observes noteDisplay or hasNote.
 */
package app.stationtable3;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;

import app.connection.details.ProviderHolder;
import app.history.expand.DetailsDialogListener;
import app.ui.binding.ThreadSafeLiveData;
import app.util.ImageUtils;

import de.talnolor.common.R;

public class StationTableFooterItem implements StationTableItem {
    public final Context context;
    public final DetailsDialogListener imageLoader;
    public final MutableLiveData<Boolean> isEmptyHint;
    public final MutableLiveData<Boolean> isExpandedHint;
    public final MutableLiveData<Boolean> isFiltered;
    public final MutableLiveData<Boolean> isLoading;
    public final View.OnClickListener onHelpClick;
    public final View.OnClickListener onOpenClick;
    public final MutableLiveData<Boolean> hasDayFilter;
    public final MutableLiveData<Boolean> hasDayOfSearch;
    public final MutableLiveData<Boolean> hasPlannedTimes;
    public final MutableLiveData<Boolean> hasRealtime;
    public final MediatorLiveData<CharSequence> noteDisplay;
    public final LiveData<Boolean> hasNote;
    public final MutableLiveData<CharSequence> noteText;
    public final MutableLiveData<ProviderHolder> searchResults;

    public StationTableFooterItem(Context context, View.OnClickListener onOpenClick, View.OnClickListener onHelpClick) {
        this.searchResults = new MutableLiveData<>();
        this.isFiltered = new MutableLiveData<>();
        this.noteText = new MutableLiveData<>();
        Boolean valueOf = Boolean.valueOf(false);
        // Only these three start false and are thread-safe. The other flags start unset, which
        // updateNote treats as false.
        this.isExpandedHint = new ThreadSafeLiveData<>(valueOf);
        this.isEmptyHint = new ThreadSafeLiveData<>(valueOf);
        this.isLoading = new ThreadSafeLiveData<>(valueOf);
        this.hasPlannedTimes = new MutableLiveData<>();
        this.hasDayFilter = new MutableLiveData<>();
        this.hasDayOfSearch = new MutableLiveData<>();
        this.hasRealtime = new MutableLiveData<>();
        this.noteDisplay = new MediatorLiveData<>();
        // hasNote emits nothing until noteDisplay gets its first value from updateNote.
        this.hasNote = Transformations.map(this.noteDisplay, sequence -> !TextUtils.isEmpty(sequence));
        this.context = context;
        this.onOpenClick = onOpenClick;
        this.onHelpClick = onHelpClick;
        this.imageLoader = new DetailsDialogListener(context);
        this.noteDisplay.addSource(this.hasPlannedTimes, flag -> updateNote());
        this.noteDisplay.addSource(this.hasDayFilter, flag -> updateNote());
        this.noteDisplay.addSource(this.hasDayOfSearch, flag -> updateNote());
        this.noteDisplay.addSource(this.hasRealtime, flag -> updateNote());
    }

    /**
     * Writes only when the flag is unset or differs, so observers are not notified for repeated
     * values. It uses setValue, so it must be called on the main thread.
     */
    public final void setFlag(MutableLiveData<Boolean> flag, boolean value) {
        if (flag.getValue() == null || flag.getValue().booleanValue() != value) {
            flag.setValue(Boolean.valueOf(value));
        }
    }

    /**
     * The day-of-search line needs hasDayOfSearch and hasDayFilter both true, and the realtime
     * part needs hasPlannedTimes and hasRealtime both true. Unset flags count as false. Example:
     * all four true gives the day note, a newline, then the realtime hint. Only the realtime pair
     * true gives the realtime hint with no leading newline.
     */
    public final void updateNote() {
        CharSequence note;
        Object dayOfSearch = this.hasDayOfSearch.getValue();
        if (dayOfSearch != null && this.hasDayOfSearch.getValue().booleanValue()
                && this.hasDayFilter.getValue() != null && this.hasDayFilter.getValue().booleanValue()) {
            note = this.context.getString(R.string.haf_note_symbol_day_of_search)
                    + this.context.getString(R.string.haf_note_day_of_search);
        } else {
            note = "";
        }
        if (this.hasPlannedTimes.getValue() != null && this.hasPlannedTimes.getValue().booleanValue()
                && this.hasRealtime.getValue() != null && this.hasRealtime.getValue().booleanValue()) {
            CharSequence[] parts = new CharSequence[3];
            parts[0] = note;
            parts[1] = !TextUtils.isEmpty(note) ? "\n" : "";
            Context context = this.context;
            parts[2] = Html.fromHtml(context.getString(R.string.haf_has_realtime_html), new ImageUtils.DrawableImageGetter(context), null);
            note = TextUtils.concat(parts);
        }
        // An empty string is posted when neither part applies, which makes hasNote false.
        this.noteDisplay.setValue(note);
    }

    @Override
    public int getLayoutId() {
        return de.talnolor.android.R.layout.haf_view_stationtable_overview_footer;
    }
}
