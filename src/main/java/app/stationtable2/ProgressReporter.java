/*
 * Publishes each selected page index into the shared live value with postValue, so the callback
 * may run on any thread.
 */
package app.stationtable2;

import app.permission2.PageSelectedCallback;

public class ProgressReporter implements PageSelectedCallback {
    public androidx.lifecycle.MutableLiveData<Integer> progress;

    public ProgressReporter(androidx.lifecycle.MutableLiveData<Integer> progress) {
        this.progress = progress;
    }

    @Override
    public void onPageSelected(int value) {
        progress.postValue(Integer.valueOf(value));
    }
}
