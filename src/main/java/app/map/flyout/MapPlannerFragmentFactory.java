/*
 * Supplies the map planner's history fragment as a no-argument Kotlin function. The flyout's Lazy
 * calls the shared INSTANCE once and then reuses the fragment it returned.
 */
package app.map.flyout;

import android.os.Bundle;

import androidx.core.os.BundleKt;

import app.history.screen.QuickInputFragment;

import kotlin.Pair;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class MapPlannerFragmentFactory extends Lambda<QuickInputFragment> implements Function0<QuickInputFragment> {
    public static final MapPlannerFragmentFactory INSTANCE = new MapPlannerFragmentFactory();

    public MapPlannerFragmentFactory() {
        // Arity 0 matches Function0.
        super(0);
    }

    @Override // kotlin.jvm.functions.Function0
    public QuickInputFragment invoke() {
        // Each invoke builds a new fragment, and its arguments are set before it is returned.
        QuickInputFragment quickInputFragment = new QuickInputFragment(null);
        // Restrict the history screen to the connection tab
        Bundle args = BundleKt.bundleOf(new Pair[]{new Pair("de.talnolor.ui.history.screen.TABS", new String[]{"CONNECTION"})});
        quickInputFragment.setArguments(args);
        return quickInputFragment;
    }
}
