/*
 * A ViewPager whose swiping and programmatic page changes can be switched off, while the
 * IgnoreDisabled setters still move pages. While paging is disabled it never intercepts touches,
 * so child views still receive them. Events that reach the pager itself are consumed without
 * scrolling.
 */
package de.talnolor.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

public class DisableableViewPager extends ViewPager {

    public boolean pagingEnabled=true;

    public DisableableViewPager(Context context) {
        super(context);
    }

    public DisableableViewPager(Context context, AttributeSet attrs) {
        super(context,attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return pagingEnabled && super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(final MotionEvent event) {
        if(!pagingEnabled){
            return true;
        }
        return super.onTouchEvent(event);
    }

    /**
     * While paging is disabled the request is dropped, not deferred. setCurrentItemIgnoreDisabled
     * forces the change.
     */
    @Override
    public void setCurrentItem(int item, boolean smoothScroll) {
        if(pagingEnabled){
            super.setCurrentItem(item, smoothScroll);
        }
    }

    @Override
    public void setCurrentItem(int item) {
        if(pagingEnabled){
            super.setCurrentItem(item);
        }
    }

    public void setCurrentItemIgnoreDisabled(int item, boolean smoothScroll) {
        super.setCurrentItem(item, smoothScroll);
    }

    public void setCurrentItemIgnoreDisabled(int item) {
        super.setCurrentItem(item);
    }

    public void setPagingEnabled(boolean enabled){
        pagingEnabled=enabled;
    }
}
