/*
 * Reads and writes a departure flag.
 */
package app.ui.options;

public interface ToggleState {
    boolean isDeparture();
    void setDeparture(boolean bool);
}
