package app.stationtable3;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;

import androidx.lifecycle.LiveData;

import app.connection.details.ProviderHolder;
import app.history.expand.DetailsDialogListener;
import app.ui.binding.ThreadSafeLiveData;
import app.util.ImageUtils;

import de.talnolor.common.R;

/**
 * Footer row whose note text is derived from four flags and rebuilt whenever any of them changes.
 */
public class StationTableFooterItem implements StationTableItem {
    public final Context context;
    public final DetailsDialogListener imageLoader;
    public final g.o.s<Boolean> isEmptyHint;
    public final g.o.s<Boolean> isExpandedHint;
    public final g.o.s<Boolean> isFiltered;
    public final g.o.s<Boolean> isLoading;
    public final View.OnClickListener onHelpClick;
    public final View.OnClickListener onOpenClick;
    public final g.o.s<Boolean> hasDayFilter;
    public final g.o.s<Boolean> hasDayOfSearch;
    public final g.o.s<Boolean> hasPlannedTimes;
    public final g.o.s<Boolean> hasRealtime;
    public final g.o.q<CharSequence> noteDisplay;
    public final LiveData<Boolean> hasNote;
    public final g.o.s<CharSequence> noteText;
    public final g.o.s<ProviderHolder> searchResults;

    public StationTableFooterItem(Context context, View.OnClickListener onClickListener, View.OnClickListener onClickListener2) {
        this.searchResults = new g.o.s<>();
        this.isFiltered = new g.o.s<>();
        this.noteText = new g.o.s<>();
        Boolean valueOf = Boolean.valueOf(false);
        this.isExpandedHint = new ThreadSafeLiveData<>(valueOf);
        this.isEmptyHint = new ThreadSafeLiveData<>(valueOf);
        this.isLoading = new ThreadSafeLiveData<>(valueOf);
        this.hasPlannedTimes = new g.o.s<>();
        this.hasDayFilter = new g.o.s<>();
        this.hasDayOfSearch = new g.o.s<>();
        this.hasRealtime = new g.o.s<>();
        this.noteDisplay = new g.o.q<>();
        // The note counts as present only while its text is non-empty.
        this.hasNote = f.a.b.b.a.a(this.noteDisplay, sequence -> !TextUtils.isEmpty(sequence));
        this.context = context;
        this.onOpenClick = onClickListener;
        this.onHelpClick = onClickListener2;
        this.imageLoader = new DetailsDialogListener(context);
        this.noteDisplay.a(this.hasPlannedTimes, flag -> updateNote());
        this.noteDisplay.a(this.hasDayFilter, flag -> updateNote());
        this.noteDisplay.a(this.hasDayOfSearch, flag -> updateNote());
        this.noteDisplay.a(this.hasRealtime, flag -> updateNote());
    }

    /**
     * Posts only on a real change, so a repeated value does not trigger another note update.
     */
    public final void setFlag(g.o.s<Boolean> sVar, boolean z) {
        if (sVar.a() == null || sVar.a().booleanValue() != z) {
            sVar.b(Boolean.valueOf(z));
        }
    }

    /**
     * The day-of-search note needs both day flags; the realtime note needs planned times and
     * realtime, and goes on a new line after a present day note.
     */
    public final void updateNote() {
        CharSequence charSequence;
        String str = "";
        Object dayOfSearch = this.hasDayOfSearch.a();
        if (dayOfSearch != null && this.hasDayOfSearch.a().booleanValue()
                && this.hasDayFilter.a() != null && this.hasDayFilter.a().booleanValue()) {
            charSequence = this.context.getString(R.string.haf_note_symbol_day_of_search)
                    + this.context.getString(R.string.haf_note_day_of_search);
        } else {
            // Null flags count as false, so an unset flag never shows a note.
            charSequence = "";
        }
        if (this.hasPlannedTimes.a() != null && this.hasPlannedTimes.a().booleanValue()
                && this.hasRealtime.a() != null && this.hasRealtime.a().booleanValue()) {
            CharSequence[] charSequenceArr = new CharSequence[3];
            charSequenceArr[0] = charSequence;
            charSequenceArr[1] = !TextUtils.isEmpty(charSequence) ? "\n" : str;
            Context context = this.context;
            charSequenceArr[2] = Html.fromHtml(context.getString(R.string.haf_has_realtime_html), new ImageUtils.DrawableImageGetter(context), null);
            charSequence = TextUtils.concat(charSequenceArr);
        }
        this.noteDisplay.b(charSequence);
    }

    @Override
    public int getLayoutId() {
        return de.talnolor.android.R.layout.haf_view_stationtable_overview_footer;
    }
}
