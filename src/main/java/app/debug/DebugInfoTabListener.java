/*
 * Keeps the debug info ViewPager in step with the TabLayout. Selecting a tab moves the pager,
 * found through the activity's findCachedView, to the tab's position. Unselect and reselect events
 * do nothing. The pager is looked up again on each selection, so if that view is missing the page
 * simply stays where it is.
 */
package app.debug;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import de.talnolor.android.R;
import de.talnolor.app.debug.DebugInfoActivity;

public final class DebugInfoTabListener implements TabLayout.OnTabSelectedListener {
    public final DebugInfoActivity activity;

    @Override // com.google.android.material.tabs.TabLayout.OnTabSelectedListener
    public void onTabUnselected(TabLayout.Tab tab) {
    }

    public DebugInfoTabListener(DebugInfoActivity debugInfoActivity) {
        this.activity = debugInfoActivity;
    }

    @Override // com.google.android.material.tabs.TabLayout.OnTabSelectedListener
    public void onTabSelected(TabLayout.Tab tab) {
        Integer num;
        // A null tab yields no position, so no page switch happens.
        if (tab != null) {
            num = Integer.valueOf(tab.getPosition());
        } else {
            num = null;
        }
        if (num != null) {
            ViewPager viewPager = (ViewPager) this.activity.findCachedView(R.id.pager_debug_info);
            if (viewPager != null) {
                viewPager.setCurrentItem(tab.getPosition());
            }
        }
    }

    @Override // com.google.android.material.tabs.TabLayout.OnTabSelectedListener
    public void onTabReselected(TabLayout.Tab tab) {
    }
}
