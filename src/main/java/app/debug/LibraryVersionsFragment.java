/*
 * Shows the library versions tab by inflating its layout and attaching a LibraryVersionAdapter
 * built from the fragment's context. That adapter gathers and sorts the library list as soon as it
 * is constructed.
 */
package app.debug;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import de.talnolor.android.R;

public final class LibraryVersionsFragment extends Fragment {
    @Override // androidx.fragment.app.Fragment
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View inflate = layoutInflater.inflate(R.layout.haf_tab_library_versions, viewGroup, false);
        // The list id comes from de.talnolor.common.R; if the inflated layout lacks it, the tab
        // stays empty instead of failing.
        RecyclerView recyclerView = (RecyclerView) inflate.findViewById(de.talnolor.common.R.id.list_versions);
        if (recyclerView != null) {
            recyclerView.setAdapter(new LibraryVersionAdapter(requireContext()));
        }
        return inflate;
    }

    @Override // androidx.fragment.app.Fragment
    public void onDestroyView() {
        super.onDestroyView();
    }
}
