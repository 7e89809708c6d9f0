/*
 * Supplies a page's flag that, through finishEnabled, enables or disables the next button.
 */
package app.calrotro.onboarding;

import androidx.lifecycle.LiveData;

public interface PageStateSource
{
    LiveData<Boolean> getVisibility();
}
