/*
 * Neither shadow declares an @Implementation method, so Robolectric replaces nothing in TabHost or
 * TabHost.TabSpec. PlainTabSpec does not even extend a shadow base class.
 */
package de.talnolor.ui.view;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Robolectric's own TabHost shadows look the tab row up through the activity and never reach the
 * real one; with these empty shadows (named in robolectric.properties) the real TabHost runs, as
 * the TabHostView screens need.
 */
@Implements(TabHost.class)
public class PlainTabHost extends ShadowViewGroup {

    @Implements(TabHost.TabSpec.class)
    public static class PlainTabSpec {
    }
}
