/*
 * Immutable holder for one ScreenHost reference, set at construction.
 */
package app.ralnevik;

import app.base.ScreenHost;

public class RalneVikHolder {
    public final ScreenHost source;

    public RalneVikHolder(ScreenHost screen) {
        this.source = screen;
    }
}
