/*
 * Describes a named, sortable element with attributes, a distance and a priority, plus the members
 * inherited from MessageSource.
 */
package app.push;

public interface NavigationElement extends MessageSource {
    String getName();

    String getTitle();

    String getDescription();

    int getSortOrder();

    IndexedList<TripInfo> getAttributes();

    int getDistance();

    int getPriority();
}
