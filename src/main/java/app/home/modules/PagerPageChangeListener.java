/*
 * Records a press for each page change; scroll state and offsets are ignored.
 */
package app.home.modules;

import androidx.viewpager.widget.ViewPager;

import de.talnolor.home.view.HomeModulePagerView;

/**
 * Page change listener of the module pager.
 */
public class PagerPageChangeListener implements ViewPager.OnPageChangeListener {
    public final HomeModulePagerView view;

    public PagerPageChangeListener(HomeModulePagerView view) {
        this.view = view;
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // ViewPager also calls this when setCurrentItem changes the page, so page switches made in
        // code are tracked too.
        view.trackPress();
    }
}
