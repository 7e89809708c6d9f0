/*
 * Keeps a TabHost, an optional ViewPager and the fragments held in tabs in step. The tabs list
 * supplies the page count and each page's fragment. One TabSyncListener is registered on both the
 * host and the pager. Without a pager, a tab change swaps the fragment shown in the host's
 * tabcontent container through showTab. With a pager, a tab change moves the pager, and a page
 * selection moves the host. Saving and restoring pager state is disabled.
 */
package app.connection.details;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TabHost;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import de.talnolor.ui.view.TabHostView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.fragment.app.FragmentTransaction;

import java.util.LinkedList;
import java.util.List;

/**
 * Adapter for showing a fragment based on the currently selected tab and a swipe-switchable
 * view pager.
 */
public class TabHostPagerAdapter extends FragmentPagerAdapter {
    public final TabHost tabHost;
    public final ViewPager viewPager;
    public final FragmentManager fragmentManager;
    public final List<TabInfo> tabs = new LinkedList<>();
    public final TabSyncListener tabSyncListener = new TabSyncListener();
    public TabHost.OnTabChangeListener tabChangeListener;

    /**
     * Create a new adapter attached to the given tab host and view pager
     * @param manager a fragment manager necessary to adding and removing the fragments
     * @param host the host this adapter is working on
     * @param pager the pager to page through the tabs
     */
    public TabHostPagerAdapter(FragmentManager manager, TabHost host, ViewPager pager) {
        super(manager);

        fragmentManager = manager;
        tabHost = host;
        viewPager = pager;

        // The host always reports tab changes to the shared listener, with or without a pager.
        tabHost.setOnTabChangedListener(tabSyncListener);
        if (viewPager != null) {
            // The pager's adapter is cleared before this adapter is set, and the listener is then
            // added once.
            viewPager.setAdapter(null);
            viewPager.removeOnPageChangeListener(tabSyncListener);
            viewPager.setAdapter(this);
            viewPager.addOnPageChangeListener(tabSyncListener);
        }
    }

    @Override
    public int getCount() {
        return tabs.size();
    }


    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
        // save state not supported for this adapter
    }

    @Override
    public Parcelable saveState() {
        // save state not support for this adapter
        return null;
    }

    public final void showTab(int index) {
        // only show the tab content if we have a fragment

        FragmentManager manager = fragmentManager;
        if (manager == null) {
            // throw null raises a NullPointerException.
            throw null;
        }
        FragmentTransaction ft = manager.beginTransaction();
        // A tab with no fragment removes whatever occupies tabcontent and hides that container.
        Fragment info = tabs.get(index).fragment;
        if (info != null) {
            ft.replace(android.R.id.tabcontent, info);
        } else if (fragmentManager.findFragmentById(android.R.id.tabcontent) != null) {
            ft.remove(fragmentManager.findFragmentById(android.R.id.tabcontent));
        }

        View tabContent = tabHost.findViewById(android.R.id.tabcontent);
        if (tabContent != null) {
            tabContent.setVisibility(info != null ? View.VISIBLE : View.GONE);
        }

        ft.commit();
        // Running the pending transactions right away means the new fragment is in place when
        // showTab returns.
        fragmentManager.executePendingTransactions();
    }

    @SuppressLint("CommitTransaction")
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        Fragment fragment = (Fragment) object;

        // Removal is skipped for a fragment with no activity or a destroyed one.
        if (fragment.getActivity() != null && !fragment.getActivity().isDestroyed()) {

            FragmentManager manager = fragmentManager;
            if (manager == null) {
                throw null;
            }
            FragmentTransaction ft = manager.beginTransaction();
            ft.remove(fragment);
            ft.commit();
        }
    }

    @SuppressLint("CommitTransaction")
    @Override
    public Fragment getItem(int position) {
        return tabs.get(position).fragment;
    }


    @Override
    public int getItemPosition(@NonNull Object object) {
        return tabs.contains(object) ? PagerAdapter.POSITION_UNCHANGED : PagerAdapter.POSITION_NONE;
    }

    /**
     * Information about a tab in the tab host
     */
    public static final class TabInfo {
        public final String tag;
        public final Bundle args;
        public Fragment fragment;

        public TabInfo(String tag, Class<?> clazz, Bundle args) {
            this.tag = tag;
            this.args = args;
        }
    }

    /**
     * Tab content factory returning empty views.
     */
    public static final class EmptyTabContentFactory implements TabHost.TabContentFactory {
        public final Context context;

        public EmptyTabContentFactory(Context context) {
            this.context = context;
        }

        @Override
        public View createTabContent(String tag) {
            // Zero minimum size keeps the host's own tab content from taking space; the fragments
            // supply the visible content.
            View v = new View(context);
            v.setMinimumWidth(0);
            v.setMinimumHeight(0);
            return v;
        }
    }

    /**
     * Helper class for synchronizing the view pager (if any), the fragments, and the host
     */
    public class TabSyncListener implements TabHost.OnTabChangeListener, ViewPager.OnPageChangeListener {

        @Override
        public void onPageSelected(int position) {
            // Positions past the tab list are ignored. Exceptions from moving the host or from the
            // outside listener are swallowed.
            if (position < tabs.size()) {
                try {
                    tabHost.setCurrentTab(position);
                    if (tabChangeListener != null) {
                        tabChangeListener.onTabChanged(tabs.get(position).tag);
                    }
                } catch (Exception e) {
                    // ignored
                }
            }

        }

        @Override
        public void onTabChanged(String tabId) {
            // The index comes from the host's current tab, not from tabId.
            int index = tabHost.getCurrentTab();
            if (viewPager == null) {
                showTab(index);
                if (tabChangeListener != null) {
                    tabChangeListener.onTabChanged(tabId);
                }
                // Saving the tab and showing the tab bar happen only for a TabHostView with more
                // than one tab.
                if (tabHost instanceof TabHostView && tabs.size() > 1) {
                    ((TabHostView) tabHost).saveCurrentTab();
                    ((TabHostView) tabHost).setTabsVisible(true);
                }
            } else {
                // The check stops the pager from being set again when onPageSelected has already
                // moved the host to this tab.
                if (viewPager.getCurrentItem() != index) {
                    viewPager.setCurrentItem(index);
                }
            }
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // nothing to do
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            // nothing to do
        }
    }
}
