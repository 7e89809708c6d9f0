/*
 * Supplies the three debug info pages to the FragmentPagerAdapter: logs at position 0, build info
 * at 1, and library versions at every other position. A new fragment is created each time the
 * pager asks for an item.
 */
package app.debug;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import de.talnolor.app.debug.DebugInfoActivity;

public final class DebugPagerAdapter extends FragmentPagerAdapter {
    public final DebugInfoActivity activity;

    @Override
    public int getCount() {
        // Must agree with getItem; raising it without a new branch would show more library version
        // pages.
        return 3;
    }

    @Override
    public Fragment getItem(int position) {
        if (position == 0) {
            return new LogsFragment();
        }
        if (position == 1) {
            return new BuildInfoFragment();
        }
        return new LibraryVersionsFragment();
    }

    public DebugPagerAdapter(FragmentManager fragmentManager, int behavior, DebugInfoActivity debugInfoActivity) {
        super(fragmentManager, behavior);
        this.activity = debugInfoActivity;
    }
}
