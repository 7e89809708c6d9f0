/*
 * Scrolls a JourneyDetailsFragment's stop list to a stop index, offset by where adapter section 6
 * starts. If the adapter has stops but the RecyclerView has no children yet, it adds a one-shot
 * global layout listener on the container that removes itself and reruns scrollToCurrentStop,
 * which recomputes the index and posts a new task.
 */
package app.screens;

import android.view.ViewTreeObserver;

public class ScrollToStopTask implements Runnable
{
    public final JourneyDetailsFragment fragment;
    public final int position;

    public ScrollToStopTask(JourneyDetailsFragment fragment, int position)
    {
        this.fragment = fragment;
        this.position = position;
    }

    @Override
    public void run()
    {
        // list not laid out yet: retry after the next layout pass
        if (fragment.adapter.stops.size() > 0
                && fragment.recyclerView.getChildCount() == 0)
        {
            fragment.container.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener()
            {
                @Override
                public void onGlobalLayout()
                {
                    fragment.container.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    JourneyDetailsFragment.scrollToCurrentStop(fragment);
                }
            });

            return;
        }

        fragment.recyclerView.getLayoutManager().scrollToPosition(fragment.adapter.getSectionStart(6) + this.position);
    }
}
