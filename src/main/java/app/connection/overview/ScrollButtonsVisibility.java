/*
 * Main-thread runnable queued by setScrollButtonsVisible that shows or hides both scroll-button
 * containers together. In the below-only layout, scrollButtonsAbove is never inflated, so only the
 * below container carries buttons.
 */
package app.connection.overview;

import android.view.View;

import app.util.ViewUtils;

/**
* This class represents the visibility of the scroll buttons.
 */
public class ScrollButtonsVisibility implements Runnable {
    public final ConnectionOverviewController controller;
    public final boolean visible;

    public ScrollButtonsVisibility(ConnectionOverviewController controller, boolean visible) {
        this.controller = controller;
        this.visible = visible;
    }

    @Override
    public void run() {
        final ConnectionExpandViews views = controller.views;
        ViewUtils.setVisibilityOr(views.scrollButtonsAbove, visible, View.GONE);
        ViewUtils.setVisibilityOr(views.scrollButtonsBelow, visible, View.GONE);
    }
}
