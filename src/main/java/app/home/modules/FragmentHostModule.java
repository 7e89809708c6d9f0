/*
 * Lets a home module receive a FragmentManager so that it can add fragments of its own.
 */
package app.home.modules;

import androidx.fragment.app.FragmentManager;

/**
 * A home module that shows fragments; it gets the home screen's child fragment manager whenever
 * the home screen's view is created.
 */
public interface FragmentHostModule {
    void attachFragmentManager(FragmentManager fragmentManager);
}
