/*
 * Shows the observed value as a TextView's text; the value is cast to CharSequence, so any other
 * runtime type throws ClassCastException.
 */
package app.ui.binding;

import android.widget.TextView;
import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;

public final class TextBinding<T> implements Observer<T>
{
    public final TextView textView;

    public TextBinding(TextView textView)
    {
        this.textView = textView;
    }

    @Override
    public void onChanged(@Nullable T charSequence)
    {
        this.textView.setText((CharSequence)charSequence);
    }
}
