/*
 * Copies each observed String into a view's content description; a null value clears it.
 */
package app.ui.binding;

import android.view.View;
import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;

public final class ContentDescriptionBinding<T> implements Observer<String>
{
    public final View view;

    public ContentDescriptionBinding(View view)
    {
        this.view = view;
    }

    @Override
    public void onChanged(@Nullable String t)
    {
        view.setContentDescription(t);
    }
}
