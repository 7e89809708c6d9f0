/*
 * RecordingTask adds a tag each time BackgroundTask calls one of its overridden hooks, so one list
 * comparison checks both which hooks ran and in what order. Fields set before run() choose the
 * path: result for success, failure for a thrown exception, and cancelWhileWorking or
 * cancelOnStart to call cancel() from inside the work or the start hook. run() is called on the
 * test thread, and the assertions right after it expect every hook to have been recorded by the
 * time it returns.
 */
package app.search.t2;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The hooks of a background task (the station board and location searches run as such tasks):
 * the result or the failure reaches its hook between start and finish, and a cancelled task gets
 * neither, only onCancelled (when it was working) and onFinish.
 */
@RunWith(RobolectricTestRunner.class)
public class BackgroundTaskTest {

    /** Records its hooks; its work gives the result, throws the failure or cancels itself. */
    static class RecordingTask extends BackgroundTask<String> {
        /**
         * Tags in call order; the success and error tags carry the value or message, so the right
         * payload is checked too.
         */
        final List<String> hooks = new ArrayList<>();
        String result;
        Exception failure;
        boolean cancelWhileWorking;
        boolean cancelOnStart;

        @Override
        public String doInBackground() throws Exception {
            hooks.add("work");
            if (cancelWhileWorking) {
                // cancel() is called before the work returns or throws, and the expected hooks
                // show that neither outcome reaches onSuccess or onError afterwards.
                cancel();
            }
            if (failure != null) {
                throw failure;
            }
            return result;
        }

        @Override
        public void onStart() {
            hooks.add("start");
            if (cancelOnStart) {
                // Cancels after onStart but before the work; the test expects doInBackground never
                // to run then.
                cancel();
            }
        }

        @Override
        public void onSuccess(String s) {
            hooks.add("success " + s);
        }

        @Override
        public void onError(Exception exc) {
            hooks.add("error " + exc.getMessage());
        }

        @Override
        public void onCancelled() {
            hooks.add("cancelled");
        }

        @Override
        public void onFinish() {
            hooks.add("finish");
        }
    }

    @Test
    public void resultAndFailureReachTheirHookBetweenStartAndFinish() {
        RecordingTask success = new RecordingTask();
        success.result = "board";
        success.run();
        assertEquals(Arrays.asList("start", "work", "success board", "finish"), success.hooks);

        RecordingTask failing = new RecordingTask();
        failing.failure = new IllegalStateException("offline");
        // The thrown exception reaches onError instead of escaping run(), since the test goes on
        // to its assertion.
        failing.run();
        assertEquals(Arrays.asList("start", "work", "error offline", "finish"), failing.hooks);
    }

    @Test
    public void aCancelledTaskGetsNoResultNorFailure() {
        RecordingTask working = new RecordingTask();
        working.result = "board";
        working.cancelWhileWorking = true;
        working.run();
        assertEquals(Arrays.asList("start", "work", "cancelled", "finish"), working.hooks);

        RecordingTask failing = new RecordingTask();
        failing.failure = new IllegalStateException("offline");
        failing.cancelWhileWorking = true;
        failing.run();
        // A failure after cancel() is dropped in the same way as a result.
        assertEquals(Arrays.asList("start", "work", "cancelled", "finish"), failing.hooks);

        // cancelled before the work begins: the work never runs
        RecordingTask early = new RecordingTask();
        early.cancelOnStart = true;
        early.run();
        // There is no "cancelled" tag: onCancelled is skipped when the work never started, while
        // onFinish still runs.
        assertEquals(Arrays.asList("start", "finish"), early.hooks);
    }
}
