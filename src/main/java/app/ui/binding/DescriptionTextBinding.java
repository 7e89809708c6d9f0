/*
 * Forwards each observed CharSequence, null included, to an OptionDescriptionView's description
 * text without comparing it to what is already shown.
 */
package app.ui.binding;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import de.talnolor.ui.view.OptionDescriptionView;

public final class DescriptionTextBinding<T> implements Observer<CharSequence>
{
    public final OptionDescriptionView descriptionView;

    public DescriptionTextBinding(OptionDescriptionView descriptionView)
    {
        this.descriptionView = descriptionView;
    }

    @Override
    public void onChanged(@Nullable CharSequence t)
    {
        this.descriptionView.setDescriptionText(t);
    }
}
