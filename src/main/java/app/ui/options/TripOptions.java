/*
 * Joins refresh and the departure flag into one type.
 */
package app.ui.options;

import app.datetime.Refreshable;

public interface TripOptions extends Refreshable, ToggleState {
}
