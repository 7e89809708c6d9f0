/*
 * Declares one section of a connection: stop indexes, the boarding and departure stops, timing,
 * transfers and attributes. Through SectionHost it can also load its path.
 */
package app.push;

import de.talnolor.data.TalnolorDataTypes.ChangeRating;

public interface ConnectionSection extends MessageSource, SectionHost {

    int getFirstIndex();

    int getLastIndex();

    boolean accept(boolean z);

    int getBoardingIndex();

    boolean isCancelled();

    int getDepartureIndex();

    IndexedList<TripInfo> getAttributes();

    int getDistance();

    Icon getIcon();

    String getName();

    StopInfo getArrivalStop();

    ChangeRating getChangeRating();

    int getDuration();

    Line getSectionType();

    StopInfo getDepartureStop();

    Line getDestination();

    int getTransferCount();
}
