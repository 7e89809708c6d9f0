/*
 * Shows a view only while the observed text is non-empty; null or "" sets it to GONE, and the text
 * itself is never displayed.
 */
package app.ui.binding;

import android.view.View;
import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;

public final class EmptyTextBinding<T> implements Observer<CharSequence>
{
    public final View view;

    public EmptyTextBinding(View view)
    {
        this.view = view;
    }

    @Override
    public void onChanged(@Nullable CharSequence text)
    {
        this.view.setVisibility(text != null && text.length() != 0 ? View.VISIBLE : View.GONE);
    }
}
