package app.stationtable2;

import app.permission2.PageSelectedCallback;

public class ProgressReporter implements PageSelectedCallback {
    public g.o.s<Integer> progress;

    public ProgressReporter(g.o.s<Integer> progress) {
        this.progress = progress;
    }

    /**
     * Publishes each reported value through the progress LiveData.
     */
    @Override
    public void setProgress(int value) {
        progress.a(Integer.valueOf(value));
    }
}
