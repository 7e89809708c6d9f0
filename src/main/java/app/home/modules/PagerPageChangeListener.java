package app.home.modules;

import androidx.viewpager.widget.ViewPager;

import de.talnolor.home.view.HomeModulePagerView;

/**
 * Page change listener of the module pager.
 */
public class PagerPageChangeListener implements ViewPager.j {
    public final HomeModulePagerView view;

    public PagerPageChangeListener(HomeModulePagerView view) {
        this.view = view;
    }

    @Override
    public void a(int state) {

    }

    @Override
    public void a(int position, float positionOffset, int positionOffsetPixels) {

    }

    /**
     * Called when a page is selected; this is only tracked as a press.
     */
    @Override
    public void b(int position) {
        view.trackPress();
    }
}
