/*
 * Base for one onboarding step. A page supplies the flag that enables the next button, builds its
 * view for the pager, and decides in runAction when to run the continuation that moves on.
 */
package app.calrotro.onboarding;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

public abstract class OnboardingPage
{
    @NonNull
    public final Context context;

    public OnboardingPage(@NonNull Context context)
    {
        this.context = context;
    }

    public abstract PageStateSource getStateSource();

    public abstract View createView(ViewGroup parentView);

    public abstract void runAction(Runnable action); 
}
