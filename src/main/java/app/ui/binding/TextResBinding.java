/*
 * Resolves a FormattedText into a TextView's text using the view's Context.
 */
package app.ui.binding;

import android.content.Context;
import android.widget.TextView;
import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;

import java.util.Arrays;

public final class TextResBinding<T> implements Observer<FormattedText>
{
    public final TextView textView;

    public TextResBinding(TextView textView)
    {
        this.textView = textView;
    }

    @Override
    public void onChanged(@Nullable FormattedText t)
    {
        // Null is ignored and the previous text stays, whereas ContentDescriptionResBinding clears
        // on null.
        if (t != null)
        {
            // Without formatArgs the resource id goes straight to setText; otherwise the string is
            // formatted with a copy of the arguments, e.g. a resource "%1$d items" with args {3}
            // shows "3 items".
            if (t.formatArgs == null)
            {
                this.textView.setText(t.resId);
            }
            else
            {
                TextView target = this.textView;
                Context context = target.getContext();
                int resId = t.resId;
                Object[] args = t.formatArgs;
                target.setText(context.getString(resId, Arrays.copyOf(args, args.length)));
            }
        }

    }
}
