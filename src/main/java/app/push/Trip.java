/*
 * Declares a section that is also a stop, with labels, a query index and indexed stops.
 */
package app.push;

public interface Trip extends Stop, TripDetails, ConnectionSection {
    void addLabel(Named label);

    int getQueryIndex();

    Named getLabelSource();

    boolean isOpen();

    Stop getStopAt(int index);
}
