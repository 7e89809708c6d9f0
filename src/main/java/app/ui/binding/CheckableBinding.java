/*
 * Pushes each non-null Boolean from an observed LiveData into a Checkable view's checked state; a
 * null value leaves the view unchanged.
 */
package app.ui.binding;

import android.widget.Checkable;
import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;

public final class CheckableBinding<T> implements Observer<Boolean>
{
    public final Checkable view;

    public CheckableBinding(Checkable view)
    {
        this.view = view;
    }

    @Override
    public void onChanged(@Nullable Boolean t)
    {
        if (t != null)
        {
            view.setChecked(t);
        }
    }
}
