/*
 * Expands or collapses a drawer entry on click. The entry in the adapter's list is replaced by the
 * result of toggleExpand, and the list is handed back through setEntries.
 */
package drawer;

import android.view.View;

import de.talnolor.app.menu.adapter.TalnolorDrawerAdapter;
import de.talnolor.app.menu.entries.ExpandableEntry;
import de.talnolor.app.menu.entries.NavigationMenuEntry;

import java.lang.ref.WeakReference;
import java.util.List;

public class ExpandableClickListener implements View.OnClickListener {

    public final WeakReference<TalnolorDrawerAdapter> adapterRef;
    public final ExpandableEntry expandableEntry;

    public ExpandableClickListener(WeakReference<TalnolorDrawerAdapter> adapterRef, ExpandableEntry expandableEntry) {
        this.adapterRef = adapterRef;
        this.expandableEntry = expandableEntry;
    }

    @Override
    public void onClick(View v) {
        TalnolorDrawerAdapter adapter = adapterRef.get();
        if (adapter != null) {
            List<NavigationMenuEntry> entries = adapter.getEntries();
            // Nothing happens if the adapter is gone or the entry is no longer in the list.
            // indexOf finds the first equal entry; for example, a match at position 3 gets the
            // toggled value at position 3.
            if (entries.contains(expandableEntry)) {
                entries.set(entries.indexOf(expandableEntry), expandableEntry.toggleExpand());
                adapter.setEntries(entries);
            }
        }
    }
}
