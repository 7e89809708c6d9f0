/*
 * Contract for a view whose height moves between a collapsed and an expanded value, read and set
 * as plain ints.
 */
package core.app.ui.widget;

/**
 * A view that {@link de.talnolor.ui.utils.ExpandBehaviour} collapses and expands between its
 * collapsed and expanded heights while a sibling scrolls.
 */
public interface ExpandableView {

    int getCollapsedHeight();

    int getExpandedHeight();

    int getCurrentHeight();

    void setCurrentHeight(int height);

    void collapse();

    void expand();
}
