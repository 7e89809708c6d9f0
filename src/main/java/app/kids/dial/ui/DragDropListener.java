/*
 * Starts a dial search when the drag layout reports a swap; both arguments must be Location
 * objects, otherwise the casts throw ClassCastException.
 */
package app.kids.dial.ui;

import app.draganddrop.SwapListener;

import de.talnolor.data.Location;

public class DragDropListener implements SwapListener {

    public final DialRequestFragment fragment;

    public DragDropListener(DialRequestFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSwapped(Object start, Object target) {
        Location startLocation = (Location) start;
        Location targetLocation = (Location) target;

        DialRequestFragment.sendRequest(fragment, startLocation, targetLocation);
    }
}
