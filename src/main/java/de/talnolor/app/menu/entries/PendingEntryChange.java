/*
 * Immutable pair of a menu entry and an int action code, held until a menu applies its changes.
 */
package de.talnolor.app.menu.entries;

/**
 * An entry to add (action 1) to or remove (action 2) from a menu when the menu next applies its
 * changes.
 */
public class PendingEntryChange {

    public final NavigationMenuEntry entry;
    /**
     * Any int is accepted; the constructor does not check it against 1 or 2.
     */
    public final int changeAction;

    public PendingEntryChange(NavigationMenuEntry entry, int changeAction) {
        this.entry = entry;
        this.changeAction = changeAction;
    }

    public NavigationMenuEntry getEntry() {
        return entry;
    }

    public int getChangeAction() {
        return changeAction;
    }
}
