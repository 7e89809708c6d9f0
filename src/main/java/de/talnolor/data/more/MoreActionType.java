/*
 * Two constant action kinds, SCREEN and WEBVIEW, with no data or behaviour.
 */
package de.talnolor.data.more;

public enum MoreActionType {
    SCREEN,
    WEBVIEW
}
