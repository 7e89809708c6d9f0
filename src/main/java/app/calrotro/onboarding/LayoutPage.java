/*
 * Static onboarding page built from a single layout resource. It inflates the layout once and
 * keeps it, reports an always-true state so the next button stays enabled, and continues at once
 * when asked to move on.
 */
package app.calrotro.onboarding;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

public class LayoutPage extends OnboardingPage
{
    public final int layoutId;
    public View cachedView;
    public final PageStateSource stateSource = new AlwaysVisibleState();

    public LayoutPage(@NonNull Context context, int layoutId)
    {
        super(context);
        this.layoutId = layoutId;
    }

    @Override public PageStateSource getStateSource()
    {
        return stateSource;
    }

    @Override public View createView(ViewGroup parentView)
    {
        if (cachedView == null)
        {
            cachedView = LayoutInflater.from(context).inflate(layoutId, parentView, false);
        }
        return cachedView;
    }

    @Override public void runAction(Runnable action)
    {
        action.run();
    }

}
