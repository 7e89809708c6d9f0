/*
 * Holds, in final public fields set once by a constructor, the values a tab host needs to build
 * one tab and show its fragment.
 */
package app.core.ui;

import app.ui.BaseFragment;

/**
 * One tab of a tab host: its tag, title and icon resources and the screen that it shows.
 */
public class RssTabItem {
    public final String tag;
    public final int titleResId;
    public final int iconResId;
    public final BaseFragment fragment;

    public RssTabItem(String tag, int titleResId, int iconResId, BaseFragment fragment) {
        this.tag = tag;
        this.titleResId = titleResId;
        this.iconResId = iconResId;
        this.fragment = fragment;
    }

    public RssTabItem(String tag, int titleResId, BaseFragment fragment) {
        // Passes 0 as iconResId, which is never a valid Android resource id, so a tab built this
        // way carries no icon.
        this(tag, titleResId, 0, fragment);
    }

    public BaseFragment getFragment() {
        return fragment;
    }
}
