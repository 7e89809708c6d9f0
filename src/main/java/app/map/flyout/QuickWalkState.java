/*
 * Groups the two values so they travel as one object; both fields are final and set only in the
 * constructor.
 */
package app.map.flyout;

import app.push.Transfer;

/**
 * The walk directions flyout and the walk section whose instructions a QuickWalkItemListener
 * shows on the map.
 */
public final class QuickWalkState {
    public final WalkDirectionsFlyout flyout;
    public final Transfer section;

    public QuickWalkState(WalkDirectionsFlyout flyout, Transfer section) {
        this.flyout = flyout;
        this.section = section;
    }
}
