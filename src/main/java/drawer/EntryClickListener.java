/*
 * Forwards a click on a drawer row to the adapter's click listener, with the clicked entry and the
 * view's context. If the adapter has already been collected, the click is ignored.
 */
package drawer;

import android.view.View;

import de.talnolor.app.menu.adapter.TalnolorDrawerAdapter;
import de.talnolor.app.menu.entries.ClickableMenuEntry;

import java.lang.ref.WeakReference;

public class EntryClickListener implements View.OnClickListener {

    public final WeakReference<TalnolorDrawerAdapter> adapterRef;
    public final ClickableMenuEntry entry;

    public EntryClickListener(WeakReference<TalnolorDrawerAdapter> adapterRef, ClickableMenuEntry entry) {
        this.adapterRef = adapterRef;
        this.entry = entry;
    }

    @Override
    public void onClick(View v) {
        // The reference is read once, so the null check and the call use the same adapter.
        TalnolorDrawerAdapter adapter = adapterRef.get();
        if (adapter != null) {
            adapter.clickListener.onEntryClicked(v.getContext(), entry);
        }
    }
}
