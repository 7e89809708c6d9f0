/*
 * Shows a view only when the observed value is Boolean true; false and null set INVISIBLE, so
 * unlike GoneBinding the view keeps its layout space.
 */
package app.ui.binding;

import android.view.View;
import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import kotlin.jvm.internal.Intrinsics;

public final class InvisibleBinding<T> implements Observer<Boolean>
{
    public final View view;

    public InvisibleBinding(View view)
    {
        this.view = view;
    }

    @Override
    public void onChanged(@Nullable Boolean t)
    {
        this.view.setVisibility(Intrinsics.areEqual(t, true) ? View.VISIBLE : View.INVISIBLE);
    }
}
