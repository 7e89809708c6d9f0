/*
 * Screen that hosts a TabHostView inflated from layoutRes and configured with the indicator type
 * and the child fragment manager. tabDefinitions and saveLastTab are read only in onCreateView, so
 * they must be set before the view is created. Menu population and item selection go to the
 * current tab's content fragment when one exists, falling back to BaseFragment behaviour
 * otherwise.
 */
package app.screens;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import app.base.ScreenHost;
import app.core.ui.RssTabItem;
import app.ui.BaseFragment;

import de.talnolor.ui.view.TabHostView;

import java.util.List;

/**
 * Screen that shows a tab host with the given tab definitions.
 */
public class TabHostFragment extends BaseFragment
{
    public TabHostView tabHost;
    
	public final int layoutRes;

	public final TabHostView.IndicatorType tabListener;
	
	/** the tab definitions */
	public List<RssTabItem> tabDefinitions;
	
	/** whether the tab host remembers the last selected tab */
	public boolean saveLastTab = true;

	public TabHostFragment(BaseFragment parent, int layoutRes, TabHostView.IndicatorType tabListener)
	{
		this.layoutRes = layoutRes;
		this.tabListener = tabListener;

		// Menu setup and showing over parent are both requested from the constructor, before any
		// attach.
		requestMenuSetup();

		scheduleShow(parent);
	}
	
	@Override
    public boolean populateMenu(ScreenHost screen, Menu menu)
    {
        if (tabHost != null) {
            if (tabHost.getCurrentTabContent() != null) {
                // The current tab's result is returned as is, and the base menu is not populated.
                return tabHost.getCurrentTabContent().populateMenu(screen, menu);
            }
        }

        return super.populateMenu(screen, menu);
    }

	@Override
	public View createContentView() {
		return tabHost;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
	    tabHost = (TabHostView) inflater.inflate(layoutRes, container, false);

	    tabHost.setup(tabListener, getChildFragmentManager());

	    // Focusable in touch mode only when the navigation stack's getScreenOrRoot(true) is this
	    // fragment at creation time.
	    tabHost.setFocusableInTouchMode(talnolorContext.getNavigationStack().getScreenOrRoot(true) == this);

	    tabHost.setTabDefinitions(tabDefinitions);
	    tabHost.setSaveLastTab(saveLastTab);
	    // No tab-change listener is installed, so the menu is not refreshed through one when tabs
	    // switch.
	    tabHost.setOnTabChangeListener(null);

	    return tabHost;
	}

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        if (tabHost != null) {
            if (tabHost.getCurrentTabContent() != null) {
                return tabHost.getCurrentTabContent().onOptionsItemSelected(item);	
            }
        }
        
        return super.onOptionsItemSelected(item);
    }
}
