/*
 * Menu action whose perform runs the given Runnable, or does nothing when that Runnable is null.
 */
package de.talnolor.app.menu.actions;

import app.ui.MenuActionBase;

public final class SimpleMenuAction extends MenuActionBase {
    public Runnable action;

    public SimpleMenuAction(Runnable action, int id) {
        super(id);
        this.action = action;
    }

    @Override
    public final void perform() {
        if (action != null) {
            action.run();
        }
    }
}
