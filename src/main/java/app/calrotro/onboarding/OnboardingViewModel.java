/*
 * Holds the selected page index and derives the navigation button states from it. canGoBack,
 * canGoForward and isLastPage are mapped from the index. finishEnabled is a mediator that follows
 * the state flag of whichever page is selected, and it switches its source on every page change.
 */
package app.calrotro.onboarding;

import androidx.arch.core.util.Function;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import androidx.lifecycle.Transformations;

import java.util.List;

public class OnboardingViewModel extends ViewModel {
    public final MutableLiveData<Integer> selectedIndex = new MutableLiveData<>();
    public final LiveData<Boolean> canGoBack = Transformations.map(selectedIndex, new Function<Integer, Boolean>() {
        @Override
        public Boolean apply(Integer input) {
            return input > 0;
        }
    });
    public final LiveData<Boolean> canGoForward = Transformations.map(selectedIndex, new Function<Integer, Boolean>() {
        @Override
        public Boolean apply(Integer input) {
            return input < pages.size() - 1;
        }
    });
    /**
     * Only one page source is attached at a time; selectPage removes the old one before adding the
     * new one.
     */
    public final MediatorLiveData<Boolean> finishEnabled = new MediatorLiveData<>();
    public final LiveData<Boolean> isLastPage = Transformations.map(selectedIndex, new Function<Integer, Boolean>() {
        @Override
        public Boolean apply(Integer input) {
            return input == pages.size() - 1;
        }
    });
    public final List<OnboardingPage> pages;

    public OnboardingViewModel(List<OnboardingPage> pages) {
        this.pages = pages;
        // Selecting page 0 here gives the index a value before anything observes it, and attaches
        // the first page's source.
        selectPage(0);
    }

    public void selectPage(int pageIndex) {
        // Out-of-range requests are dropped without change, such as -1 from previous on page 0, or
        // 6 from next on the last of six pages.
        if (pageIndex < 0 || pageIndex >= pages.size()) {
            return;
        }
        // -1 stands for no page yet, which happens only on the first call, made from the
        // constructor.
        int oldIndex = selectedIndex.getValue() != null ? selectedIndex.getValue() : -1;
        if (oldIndex == pageIndex) {
            // Page already selected. Ignore this.
            return;
        }
        selectedIndex.setValue(pageIndex);
        if (oldIndex >= 0) {
            finishEnabled.removeSource(pages.get(oldIndex).getStateSource().getVisibility());
        }
        if (pageIndex == pages.size() - 1) {
            // There is no next step from the last page.
            finishEnabled.setValue(false);
        } else {
            // A new observer is made for each selection; while the mediator is active, each value
            // of the page's flag is copied into finishEnabled.
            finishEnabled.addSource(pages.get(pageIndex).getStateSource().getVisibility(), new PageStateObserver(this));
        }
    }
}
