/*
 * Copies text typed into an EditText back into a MutableLiveData; only onTextChanged acts, and the
 * other TextWatcher callbacks are empty. EditTextBinding drives the opposite direction.
 */
package app.ui.binding;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import androidx.lifecycle.MutableLiveData;
import kotlin.jvm.internal.Intrinsics;
import org.jetbrains.annotations.NotNull;

public final class EditTextWatcher implements TextWatcher
{
    public final EditText editText;
    public final MutableLiveData<String> state;

    public EditTextWatcher(EditText editText, MutableLiveData<String> state)
    {
        super();
        this.editText = editText;
        this.state = state;
    }

    @Override
    public void afterTextChanged(@NotNull Editable s)
    {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after)
    {
    }

    @Override
    public void onTextChanged(@NotNull CharSequence charSequence, int start, int before, int count)
    {
        // Changes made while the view is not attached to a window are not forwarded, and text
        // equal to the current value is skipped, which stops a loop with EditTextBinding's
        // setText.
        if (editText.isAttachedToWindow() && !Intrinsics.areEqual(charSequence.toString() , this.state.getValue()))
        {
            MutableLiveData<String> target = this.state;
            String text = charSequence.toString();

            // setValue runs on the calling thread, so this relies on TextWatcher callbacks
            // arriving on the main thread.
            target.setValue(text);
        }
    }
}
