/*
 * Writes a compound button's checked changes back into a MutableLiveData, which is the reverse
 * direction of CompoundButtonBinding.
 */
package app.ui.binding;

import android.widget.CompoundButton;
import androidx.lifecycle.MutableLiveData;
import kotlin.jvm.internal.Intrinsics;

public final class CheckedChangeListener implements CompoundButton.OnCheckedChangeListener
{
    public final MutableLiveData<Boolean> state;

    public CheckedChangeListener(MutableLiveData<Boolean> state)
    {
        this.state = state;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
    {
        // Sets the value only when it is still unset or differs from isChecked, so an update that
        // came from the LiveData itself does not cause a redundant setValue.
        if (state.getValue() == null || !Intrinsics.areEqual(state.getValue(), isChecked))
        {
            state.setValue(isChecked);
        }
    }
}
