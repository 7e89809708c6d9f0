/*
 * Copies each value of a page's state flag into the view model's finishEnabled, which the fragment
 * binds to the next button's enabled state.
 */
package app.calrotro.onboarding;

import androidx.lifecycle.Observer;

public class PageStateObserver implements Observer<Boolean>
{
    public final OnboardingViewModel viewModel;

    public PageStateObserver(OnboardingViewModel viewModel)
    {
        this.viewModel = viewModel;

    }

    @Override public void onChanged(Boolean stateEnabled)
    {
        viewModel.finishEnabled.setValue(stateEnabled);
    }
}
