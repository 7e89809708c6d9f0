/*
 * Implements the onboarding listener while holding only the base activity it was constructed with.
 */
package app.base;

import app.calrotro.onboarding.OnboardingFragment.OnboardingListener;

public class ActivityHolderListener implements OnboardingListener {
    public final TalnolorBaseActivity screen;

    public ActivityHolderListener(final TalnolorBaseActivity screen) {
        this.screen = screen;
    }
}
