/*
 * Reattaches the map after the page stack is restored. It first notifies the previous screen of
 * the map. It then walks the stack from the top and records the first screen that takes the map as
 * the new previous screen.
 */
package app.base;

import app.ui.BaseFragment;

import java.util.Stack;

public class StackRestoreTask implements Runnable {

    public final TalnolorBaseActivity screen;
    public final Stack pageStack;

    public StackRestoreTask(final TalnolorBaseActivity screen, final Stack pageStack) {
        this.screen = screen;
        this.pageStack = pageStack;
    }

    @Override
    public void run() {
        // A null stack skips everything, including notifying the previous screen.
        if(this.pageStack == null) {
            return;
        }
        if(screen.previousScreen != null) {
            screen.previousScreen.onMapScreenAttached(screen.mapScreen);
        }

        // search top-most screen with map
        int i = 0;
        // Runs from index size-1 down to 0; if no screen takes the map, previousScreen is left as
        // it was.
        for(int size = pageStack.size(); --size >= i; ) {
            BaseFragment path = (BaseFragment)this.pageStack.get(size);
            if(path.handleMapScreen(screen.mapScreen)) {
                screen.previousScreen = path;
                break;
            }
        }
    }
}
