/*
 * Lists the libraries that UiHelpers.getUsedLibraries reports, one row per entry showing the name
 * followed by the version in bold. All rows are built and sorted once in the constructor.
 * bindItemView then only copies the row at the given position into the row's TextView, and
 * getItemCount reports the list size.
 */
package app.debug;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.widget.TextView;

import app.ui.wrapadapter.LayoutAdapter;
import app.format.UiHelpers;

import de.talnolor.android.R;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import kotlin.collections.CollectionsKt;

public final class LibraryVersionAdapter extends LayoutAdapter {
    public final Context context;
    public final List<CharSequence> items;
    
    public LibraryVersionAdapter(Context context) {
        super(R.layout.haf_view_library_version);
        this.context = context;
        
        Map<String, String> usedLibraries = UiHelpers.getUsedLibraries(context);
        Collection arrayList =
                new ArrayList(((HashMap) usedLibraries).size());
        Iterator<Map.Entry<String, String>> iterator = usedLibraries.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, String> next = iterator.next();
            // Name and version are joined with no separator, so any spacing must already be part
            // of the key or value text.
            arrayList.add(new SpannableStringBuilder(next.getKey()).append(UiHelpers.makeBold(next.getValue())));
        }
        // Sorting on the combined text orders rows by name first; the bold version only decides
        // between names that are otherwise equal.
        this.items = CollectionsKt.sortedWith(arrayList, new LibraryNameComparator());
    }
    
    @Override
    public void bindItemView(View view, int position) {
        // A row view that is not a TextView is left unbound.
        TextView textView = (TextView) (!(view instanceof TextView) ? null : view);
        if (textView != null) {
            textView.setText(this.items.get(position));
        }
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }
}
