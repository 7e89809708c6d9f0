/*
 * Enables a view when the observed Boolean is false and disables it when true; null leaves the
 * enabled state untouched.
 */
package app.ui.binding;

import android.view.View;
import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;

public final class EnabledInverseBinding<T> implements Observer<Boolean>
{
    public final View view;

    public EnabledInverseBinding(View view)
    {
        this.view = view;
    }

    @Override
    public void onChanged(@Nullable Boolean t)
    {
        if (t != null)
        {
            view.setEnabled(!t);
        }
    }
}
