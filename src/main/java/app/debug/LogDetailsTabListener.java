/*
 * Keeps the log details ViewPager in step with its TabLayout. Selecting a tab moves the pager,
 * found through the activity's findCachedView, to the tab's position. Unselect and reselect events
 * are ignored. If the pager view cannot be found, the selection changes nothing.
 */
package app.debug;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import de.talnolor.android.R;
import de.talnolor.app.debug.LogDetailsActivity;

public final class LogDetailsTabListener implements TabLayout.OnTabSelectedListener {
    public final LogDetailsActivity activity;

    @Override // com.google.android.material.tabs.TabLayout.OnTabSelectedListener
    public void onTabReselected(TabLayout.Tab tab) {
    }

    @Override // com.google.android.material.tabs.TabLayout.OnTabSelectedListener
    public void onTabUnselected(TabLayout.Tab tab) {
    }

    public LogDetailsTabListener(LogDetailsActivity logDetailsActivity) {
        this.activity = logDetailsActivity;
    }

    @Override // com.google.android.material.tabs.TabLayout.OnTabSelectedListener
    public void onTabSelected(TabLayout.Tab tab) {
        Integer num;
        // A null tab gives no position, so the pager is not moved.
        if (tab != null) {
            num = Integer.valueOf(tab.getPosition());
        } else {
            num = null;
        }
        if (num != null) {
            ViewPager viewPager = (ViewPager) this.activity.findCachedView(R.id.pager_log_details_view);
            if (viewPager != null) {
                viewPager.setCurrentItem(tab.getPosition());
            }
        }
    }
}
