/*
 * Resolves a FormattedText through the view's Context into the view's content description; a null
 * value clears it.
 */
package app.ui.binding;

import android.view.View;
import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;

import java.util.Arrays;

public final class ContentDescriptionResBinding<T> implements Observer<FormattedText>
{
    public final View view;

    public ContentDescriptionResBinding(View view)
    {
        this.view = view;
    }

    @Override
    public void onChanged(@Nullable FormattedText t)
    {
        // Without formatArgs the plain resource string is used; otherwise getString formats the
        // resource with a copy of the arguments.
        this.view.setContentDescription(t == null ? null : t.formatArgs == null ? this.view.getContext().getString(t.resId) : this.view.getContext().getString(t.resId, Arrays.copyOf(t.formatArgs, t.formatArgs.length)));
    }
}
