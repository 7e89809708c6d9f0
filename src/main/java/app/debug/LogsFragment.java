/*
 * Builds the logs tab: it fills the log list with a LogTreeAdapter and ties a switch to the
 * "logging_enabled" preference, which defaults to off.
 */
package app.debug;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Switch;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import de.talnolor.android.R;

public final class LogsFragment extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.haf_tab_logs, container, false);

        // Log viewer section
        RecyclerView view = root.findViewById(de.talnolor.common.R.id.list_logs);
        // Each view lookup is checked for null, so a layout without the list or the switch still
        // inflates.
        if (view != null) {
            // The adapter gets the view's lifecycle owner rather than the fragment, which matches
            // the lifetime of this view.
            view.setAdapter(new LogTreeAdapter(requireContext(), getViewLifecycleOwner()));
        }

        Switch check = root.findViewById(de.talnolor.common.R.id.check_logs);
        if (check != null) {
            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(requireContext());
            // The stored state is set before the listener is attached, so showing the saved value
            // does not write the preference back.
            check.setChecked(preferences.getBoolean("logging_enabled", false));
            check.setOnCheckedChangeListener(new LoggingSwitchListener(preferences));
        }
        return root;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}
