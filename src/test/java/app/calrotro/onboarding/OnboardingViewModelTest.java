/*
 * Builds OnboardingViewModel over stub pages whose state sources are plain MutableLiveData flags,
 * then moves with selectPage and flips flags to check selectedIndex, canGoBack, isLastPage and
 * finishEnabled. page() returns an anonymous OnboardingPage that has no view and runs actions
 * immediately. values() records every value a LiveData emits, so a test can read the latest one.
 * The second test checks that indices outside the page list leave the selection unchanged.
 */
package app.calrotro.onboarding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class OnboardingViewModelTest {

    /** A page whose next step is allowed while its state value is true. */
    private static OnboardingPage page(MutableLiveData<Boolean> state) {
        // Built on the Robolectric application context, since a page needs a context.
        return new OnboardingPage(RuntimeEnvironment.getApplication()) {
            @Override
            public PageStateSource getStateSource() {
                // Each call returns a source that hands back the same flag, so setting the flag is
                // how the test changes the page's state.
                return () -> state;
            }

            @Override
            public View createView(ViewGroup parentView) {
                // No view is needed, because only the model's LiveData is checked.
                return null;
            }

            @Override
            public void runAction(Runnable action) {
                action.run();
            }
        };
    }

    /**
     * observeForever needs no lifecycle owner and is handed the current value at once when one is
     * set, so the list begins with the starting state.
     */
    private static <T> List<T> values(LiveData<T> data) {
        List<T> seen = new ArrayList<>();
        data.observeForever(seen::add);
        return seen;
    }

    @Test
    public void stepsThroughThePagesAndGatesNextByTheCurrentPage() {
        MutableLiveData<Boolean> first = new MutableLiveData<>(false);
        MutableLiveData<Boolean> second = new MutableLiveData<>(true);
        OnboardingViewModel model = new OnboardingViewModel(
                Arrays.asList(page(first), page(second), page(new MutableLiveData<>(true))));
        List<Boolean> back = values(model.canGoBack);
        List<Boolean> last = values(model.isLastPage);
        // The returned list goes unused; the observer keeps finishEnabled observed while its value
        // is read with getValue.
        values(model.finishEnabled);

        assertEquals(0, (int) model.selectedIndex.getValue());
        // The last recorded value is the current one: no going back from page 0.
        assertFalse(back.get(back.size() - 1));
        // the first page holds next back until its state allows it
        assertFalse(model.finishEnabled.getValue());
        first.setValue(true);
        assertTrue(model.finishEnabled.getValue());

        model.selectPage(1);
        assertTrue(back.get(back.size() - 1));
        // the old page no longer drives the next button
        first.setValue(false);
        // After moving to page 1, page 0's flag turning false leaves finishEnabled true; only page
        // 1's flag counts now.
        assertTrue(model.finishEnabled.getValue());
        second.setValue(false);
        assertFalse(model.finishEnabled.getValue());

        model.selectPage(2);
        assertTrue(last.get(last.size() - 1));
        assertFalse(model.finishEnabled.getValue());
    }

    @Test
    public void ignoresIndicesOutsideThePages() {
        OnboardingViewModel model = new OnboardingViewModel(
                Arrays.asList(page(new MutableLiveData<>(true)), page(new MutableLiveData<>(true))));
        // With two pages the valid indices are 0 and 1; both -1 and 2 fall outside, so the index
        // stays 0.
        model.selectPage(-1);
        model.selectPage(2);
        assertEquals(0, (int) model.selectedIndex.getValue());
    }
}
