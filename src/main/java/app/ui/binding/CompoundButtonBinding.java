/*
 * Mirrors a Boolean LiveData into a CompoundButton's checked state and skips null values.
 */
package app.ui.binding;

import android.widget.CompoundButton;
import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import kotlin.jvm.internal.Intrinsics;

public final class CompoundButtonBinding<T> implements Observer<Boolean>
{

    public final CompoundButton button;

    public CompoundButtonBinding(CompoundButton button)
    {
        this.button = button;
    }

    @Override
    public void onChanged(@Nullable Boolean checked)
    {
        // Calls setChecked only when the state differs, which together with CheckedChangeListener
        // keeps the view and the LiveData from bouncing updates back and forth.
        if (checked != null && !Intrinsics.areEqual(button.isChecked(), checked))
        {
            button.setChecked(checked);
        }

    }
}
