/*
 * Makes a view VISIBLE only when the observed value is Boolean true; false and null both set GONE,
 * which removes it from the layout.
 */
package app.ui.binding;

import android.view.View;
import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import kotlin.jvm.internal.Intrinsics;

public final class GoneBinding<T> implements Observer<Boolean>
{
    public final View view;

    public GoneBinding(View view)
    {
        this.view = view;
    }

    @Override
    public void onChanged(@Nullable Boolean t)
    {
        this.view.setVisibility(Intrinsics.areEqual(t, true) ? View.VISIBLE : View.GONE);
    }
}
