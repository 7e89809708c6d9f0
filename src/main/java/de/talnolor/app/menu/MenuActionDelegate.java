/*
 * Callback pair a menu uses to ask its host to show or hide it.
 */
package de.talnolor.app.menu;

/**
 * Opens and closes the menu that a provider built (the drawer).
 */
public interface MenuActionDelegate {

    void showMenu();

    void hideMenu();
}
