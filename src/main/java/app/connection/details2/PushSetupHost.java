/*
 * Contract a detail fragment fulfils so that CombinedResultScreen can drive its push button.
 */
package app.connection.details2;

import androidx.lifecycle.MutableLiveData;

public interface PushSetupHost {

    void onPushClick();

    MutableLiveData<Boolean> enabledState();

    MutableLiveData<Boolean> visibilityState();

    void reload();
}
