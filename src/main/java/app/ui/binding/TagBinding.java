/*
 * Stores a keyed tag on a view from a pair of key and value.
 */
package app.ui.binding;

import android.view.View;
import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import kotlin.Pair;

public final class TagBinding<T> implements Observer<Pair<? extends Integer, ? extends Object>>
{
    public final View view;

    public TagBinding(View view)
    {
        this.view = view;
    }

    @Override
    public void onChanged(@Nullable Pair<? extends Integer, ? extends Object> t)
    {
        // The pair must be non-null, and its first element is passed as View.setTag's key, which
        // Android requires to be a resource id.
        this.view.setTag(t.getFirst(), t.getSecond());
    }
}
