/*
 * Observes a Boolean value and switches a MagicalTransitionLayout between its two layouts to
 * match.
 */
package app.kids.navigate;

import de.talnolor.ui.view.MagicalTransitionLayout;

import androidx.lifecycle.Observer;

public final class ExpandedStateObserver<T> implements Observer {

    public final MagicalTransitionLayout layout;

    public ExpandedStateObserver(MagicalTransitionLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onChanged(Object value) {
        // Each value must be a non-null Boolean, otherwise the cast or the unboxing below throws.
        Boolean expanded = (Boolean) value;
        // Expanded switches to layout 2, collapsed to layout 1.
        layout.setCurrentLayout(expanded.booleanValue() ? 2 : 1);
    }
}
