/*
 * Marker interface that adds nothing to ViewPager's page change listener.
 */
package app.permission2;

import androidx.viewpager.widget.ViewPager;

public interface PageChangeListener extends ViewPager.OnPageChangeListener {
}
