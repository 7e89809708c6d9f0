package app.debug;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import de.talnolor.app.debug.DebugInfoActivity;

public final class DebugPagerAdapter extends FragmentPagerAdapter {
    public final DebugInfoActivity activity;

    @Override
    public int getCount() {
        // Must match the number of pages handled in getItem.
        return 3;
    }

    @Override
    public Fragment getItem(int i) {
        if (i == 0) {
            return new LogsFragment();
        }
        if (i == 1) {
            return new BuildInfoFragment();
        }
        // Every index from 2 upward yields the library list.
        return new LibraryVersionsFragment();
    }

    public DebugPagerAdapter(FragmentManager fragmentManager, int i, DebugInfoActivity debugInfoActivity) {
        super(fragmentManager, i);
        this.activity = debugInfoActivity;
    }
}
