/*
 * Pushes a String LiveData into an EditText and is the counterpart of EditTextWatcher.
 */
package app.ui.binding;

import android.widget.EditText;
import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import kotlin.jvm.internal.Intrinsics;

public final class EditTextBinding<T> implements Observer<String>
{
    public final EditText editText;

    public EditTextBinding(EditText editText)
    {
        this.editText = editText;
    }

    @Override
    public void onChanged(@Nullable String t)
    {
        // Skips setText when the text already matches, so echoing the watcher's own update does
        // not fire the watcher again.
        if (!Intrinsics.areEqual(this.editText.getEditableText().toString(), t))
        {
            this.editText.setText(t);
        }

    }
}
