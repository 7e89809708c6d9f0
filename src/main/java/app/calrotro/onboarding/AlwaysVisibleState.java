/*
 * Page state whose flag starts as true and is never changed here, so a page using it never holds
 * back the next button.
 */
package app.calrotro.onboarding;

import androidx.lifecycle.LiveData;

import app.ui.binding.ThreadSafeLiveData;

public class AlwaysVisibleState implements PageStateSource
{
    public final LiveData<Boolean> visibleState = new ThreadSafeLiveData<>(true);

    @Override public LiveData<Boolean> getVisibility()
    {
        return visibleState;
    }
}
