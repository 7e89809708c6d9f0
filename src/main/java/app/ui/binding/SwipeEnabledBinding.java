/*
 * Turns swiping on an OptionDescriptionView on only when the observed value is Boolean true; null
 * is treated as false rather than skipped, unlike EnabledBinding.
 */
package app.ui.binding;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import de.talnolor.ui.view.OptionDescriptionView;
import kotlin.jvm.internal.Intrinsics;

public final class SwipeEnabledBinding<T> implements Observer<Boolean>
{
    public final OptionDescriptionView optionView;

    public SwipeEnabledBinding(OptionDescriptionView optionView)
    {
        this.optionView = optionView;
    }

    @Override
    public void onChanged(@Nullable Boolean t)
    {
        this.optionView.setSwipeEnabled(Intrinsics.areEqual(t, true));
    }
}
