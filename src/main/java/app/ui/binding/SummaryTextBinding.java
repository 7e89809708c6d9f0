/*
 * Forwards each observed CharSequence, null included, to a ComplexButton's summary text, with no
 * comparison against the text already set.
 */
package app.ui.binding;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import de.talnolor.ui.view.ComplexButton;

public final class SummaryTextBinding<T> implements Observer<CharSequence>
{
    public final ComplexButton complexButton;

    public SummaryTextBinding(ComplexButton complexButton)
    {
        this.complexButton = complexButton;
    }

    @Override
    public void onChanged(@Nullable CharSequence t)
    {
        this.complexButton.setSummaryText(t);
    }
}
