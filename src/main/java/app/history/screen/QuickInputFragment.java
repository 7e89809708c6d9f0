/*
 * Tab host fragment that shows a QuickInputPanel set up as a standalone history view. Its tab list
 * comes from the fragment arguments, or else from app settings.
 */
package app.history.screen;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.base.AppConfig;
import app.ui.BaseFragment;
import app.screens.TabHostFragment;

import de.talnolor.android.R;
import de.talnolor.ui.view.QuickInputPanel;
import de.talnolor.ui.view.TabHostView;

public class QuickInputFragment extends TabHostFragment {

    public QuickInputFragment(BaseFragment parent) {
        super(parent, R.layout.haf_view_quick_input_panel, TabHostView.IndicatorType.TEXT);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);

        QuickInputPanel panel = rootView.findViewById(de.talnolor.common.R.id.tabhost_history);
        String[] historyTabs = null;

        // Arguments take precedence even when they hold a null array under the key, in which case
        // the panel is left unconfigured.
        if (getArguments() != null && getArguments().containsKey("de.talnolor.ui.history.screen.TABS")) {
            historyTabs = getArguments().getStringArray("de.talnolor.ui.history.screen.TABS");
        } else {
            // Falls back to the STANDALONE_HISTORY_TABS setting, with an empty string as its
            // default.
            historyTabs = AppConfig.instance.settings.getStringArray("STANDALONE_HISTORY_TABS", "");
        }

        if (historyTabs != null) {
            panel.setupForStandaloneView(talnolorContext, getChildFragmentManager(), historyTabs);
        }

        return rootView;
    }
}
