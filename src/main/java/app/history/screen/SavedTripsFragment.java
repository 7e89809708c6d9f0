/*
 * Tab host fragment for saved connections that sets the screen title and configures its
 * QuickInputPanel for saved trips. It also reports each shown tab to screen tracking, including
 * the tab visible at creation.
 */
package app.history.screen;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TabHost;

import app.ui.BaseFragment;
import app.screens.TabHostFragment;

import de.talnolor.android.R;
import de.talnolor.tracking.Webbug;
import de.talnolor.ui.view.QuickInputPanel;
import de.talnolor.ui.view.TabHostView;

public class SavedTripsFragment extends TabHostFragment implements TabHost.OnTabChangeListener {

    public SavedTripsFragment(BaseFragment parent) {
        super(parent, R.layout.haf_view_quick_input_panel, TabHostView.IndicatorType.TEXT);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Set on attach, before any view is created.
        setTitleRes(de.talnolor.common.R.string.haf_nav_title_saved_connections);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);

        QuickInputPanel panel = rootView.findViewById(de.talnolor.common.R.id.tabhost_history);
        panel.setSaveLastTab(false);
        panel.setupForSavedTrips(talnolorContext, getChildFragmentManager());
        panel.setOnTabChangeListener(this);
        // Calling the handler directly tracks the tab shown first, which no change event has
        // reported yet.
        onTabChanged(panel.getCurrentTabTag());

        return rootView;
    }

    @Override
    public void onTabChanged(String tab) {
        // Only the future and past saved-connection tabs are tracked; other tags fall through
        // without a tracking call.
        switch (tab) {
            case "FUTURE_STORED_CONNECTION":
                Webbug.trackScreen(getActivity(), "mytrips-active");
                break;
            case "PAST_STORED_CONNECTION":
                Webbug.trackScreen(getActivity(), "mytrips-ended");
                break;
        }
    }
}
