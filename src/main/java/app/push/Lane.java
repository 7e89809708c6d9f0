/*
 * Declares a Stop that also has attributes, a time range and an end stop.
 */
package app.push;

public interface Lane extends Stop {
    IndexedList<TripInfo> getAttributes();

    DateTime getRange();

    StopInfo getEnd();
}
