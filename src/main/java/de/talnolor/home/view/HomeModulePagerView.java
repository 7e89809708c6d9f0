/*
 * Base for home modules whose layout holds a ViewPager with a CirclePageIndicator. A subclass
 * calls setupViews once, which inflates the layout, looks up both views by id and gives the pager
 * touch and page-change listeners built around this module. The helpers below skip the pager when
 * it was not found.
 */
package de.talnolor.home.view;

import android.content.Context;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import app.home.modules.PagerPageChangeListener;
import app.home.modules.PagerTouchListener;

import de.talnolor.ui.view.CirclePageIndicator;

import androidx.viewpager.widget.PagerAdapter;

public abstract class HomeModulePagerView extends de.talnolor.home.view.HomeModuleView {

    public ViewPager pager;
    public CirclePageIndicator pageIndicator;

    public HomeModulePagerView(Context context) {
        super(context);
    }

    public void setupViews(int inflatedLayout, int pagerId, int indicatorId) {
        super.inflateLayout(inflatedLayout);

        pager = findViewById(pagerId);
        pageIndicator = findViewById(indicatorId);

        if (pager != null) {
            pager.setOnTouchListener(new PagerTouchListener(this));
        }
        if (pager != null) {
            pager.addOnPageChangeListener(new PagerPageChangeListener(this));
        }
    }

    public void setPagerVisible(boolean visible) {
        if (pager != null) {
            pager.setVisibility(visible ? View.VISIBLE : View.GONE);
            // While hidden, the indicator is made INVISIBLE rather than GONE, so it keeps its
            // space in the layout.
            pageIndicator.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        }
    }

    public void setPagerAdapter(PagerAdapter adapter) {
        if (pager != null) {
            pager.setAdapter(adapter);
        }
        if (pageIndicator != null) {
            pageIndicator.setViewPager(pager);
        }
    }

    public void resetPosition(boolean smooth) {
        // The pager returns to page 0 only when smooth is true; the indicator is re-laid out and
        // redrawn either way.
        if (pager != null && smooth) {
            pager.setCurrentItem(0);
        }
        if (pageIndicator != null) {
            pageIndicator.requestLayout();
            pageIndicator.invalidate();
        }
    }
}
