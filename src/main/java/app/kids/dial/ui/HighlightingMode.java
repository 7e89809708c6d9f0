/*
 * Highlight states for dial views; the edit dial switches between OFF and EDIT.
 */
package app.kids.dial.ui;

public enum HighlightingMode {
    HIGHLIGHTING_OFF,
    HIGHLIGHTING_START,
    HIGHLIGHTING_TARGET,
    HIGHLIGHTING_EDIT,
    HIGHLIGHTING_AVATAR_SELECTED,
    HIGHLIGHTING_AVATAR_NOT_SELECTED
}
