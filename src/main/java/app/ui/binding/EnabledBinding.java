/*
 * Enables or disables a view from a Boolean LiveData; a null value leaves the current enabled
 * state as it is.
 */
package app.ui.binding;

import android.view.View;
import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;

public final class EnabledBinding<T> implements Observer<Boolean>
{
    public final View view;

    public EnabledBinding(View view)
    {
        this.view = view;
    }

    @Override
    public void onChanged(@Nullable Boolean t)
    {
        if (t != null)
        {
            view.setEnabled(t);
        }

    }
}
