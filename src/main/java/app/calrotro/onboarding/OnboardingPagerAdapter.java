/*
 * Pager adapter over the shared page list that uses each page's view itself as the item key.
 * instantiateItem asks the page for its view and adds it to the container, and destroyItem removes
 * it again. That removal lets pages that cache their view hand the same instance back later.
 */
package app.calrotro.onboarding;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

public class OnboardingPagerAdapter extends PagerAdapter
{
    public final List<OnboardingPage> pages;

    public OnboardingPagerAdapter(List<OnboardingPage> pages)
    {
        this.pages = pages;
    }

    @Override
    public int getCount()
    {
        return pages.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object o)
    {
        return o == view;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position)
    {
        OnboardingPage page = pages.get(position);
        View view = page.createView(container);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object)
    {
        container.removeView((View) object);
    }
}
