/*
 * Sets a view's selected state from a Boolean LiveData and ignores null, so the previous selection
 * stays.
 */
package app.ui.binding;

import android.view.View;
import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;

public final class SelectedBinding<T> implements Observer<Boolean>
{
    public final View view;

    public SelectedBinding(View view)
    {
        this.view = view;
    }

    @Override
    public void onChanged(@Nullable Boolean t)
    {
        if (t != null)
        {
            view.setSelected(t);
        }

    }
}
