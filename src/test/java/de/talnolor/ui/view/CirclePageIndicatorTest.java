/*
 * Builds ViewPagers with a minimal adapter of blank pages and attaches them to a
 * CirclePageIndicator. The tests check that the measured width grows with the page count, and that
 * currentPage takes setViewPager's start page and then follows the pager. They also check that
 * detaching with null leaves no pages and stops following the pager.
 */
package de.talnolor.ui.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CirclePageIndicatorTest {

    /**
     * Each page is a blank view that is added to the container and returned as its own key, which
     * is why isViewFromObject compares identity.
     */
    private static ViewPager pager(Context context, int pages) {
        ViewPager pager = new ViewPager(context);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return pages;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                View page = new View(container.getContext());
                container.addView(page);
                return page;
            }
        });
        return pager;
    }

    @Test
    public void followsThePagerAndGrowsWithItsPages() {
        Context context = RuntimeEnvironment.getApplication();
        CirclePageIndicator indicator = new CirclePageIndicator(context);
        indicator.setViewPager(pager(context, 2));
        // UNSPECIFIED specs let the indicator report its own desired width, which depends on the
        // page count.
        indicator.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        int twoPages = indicator.getMeasuredWidth();

        ViewPager pager = pager(context, 4);
        // Attaches a four-page pager with page 3, the last one, as the start page.
        indicator.setViewPager(pager, 3);
        indicator.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        assertTrue(indicator.getMeasuredWidth() > twoPages);
        assertEquals(3, indicator.currentPage);

        // The indicator picks up the pager's change at once, with no looper idling.
        pager.setCurrentItem(1);
        assertEquals(1, indicator.currentPage);
    }

    @Test
    public void aRemovedPagerLeavesNoPagesAndNoListener() {
        Context context = RuntimeEnvironment.getApplication();
        CirclePageIndicator indicator = new CirclePageIndicator(context);
        ViewPager pager = pager(context, 3);
        indicator.setViewPager(pager);
        indicator.setViewPager(null);
        assertEquals(0, indicator.getPageCount());

        // A change on the detached pager leaves currentPage at 0.
        pager.setCurrentItem(2);
        assertEquals(0, indicator.currentPage);
    }
}
