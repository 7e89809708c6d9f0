/*
 * Plain holder: the flyout reference is final and set once in the constructor.
 */
package app.map.flyout;

/**
 * The walk directions flyout whose follow-mode toggle a QuickWalkFollowListener serves.
 */
public final class QuickWalkController {
    public final WalkDirectionsFlyout flyout;

    public QuickWalkController(WalkDirectionsFlyout flyout) {
        this.flyout = flyout;
    }
}
