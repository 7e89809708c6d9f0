/*
 * Feeds the two log details pages to the pager: the request page at position 0 and the response
 * page at any other position.
 */
package app.debug;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

public final class LogDetailsPagerAdapter extends FragmentPagerAdapter {
    @Override
    public int getCount() {
        return 2;
    }

    @Override
    public Fragment getItem(int position) {
        if (position != 0) {
            return new LogResponseFragment();
        }
        return new LogRequestFragment();
    }

    public LogDetailsPagerAdapter(FragmentManager fragmentManager) {
        // Uses the one-argument FragmentPagerAdapter constructor, whereas DebugPagerAdapter passes
        // a behavior value.
        super(fragmentManager);
    }
}
