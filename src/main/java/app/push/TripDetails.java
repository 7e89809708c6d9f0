package app.push;

/**
 * Trip details with stops, remarks and validity periods.
 */
public interface TripDetails extends MessageSource, SectionHost {

    IndexedList<String> getNeedsFetch();

    /** Index of the last passed stop, -1 before departure (the number of stops is getStopCount) */
    int getLastPassedStop();

    /** Stop at the given index */
    StopInfo getStop(final int i);

    IndexedList<String> getRemarks();

    IndexedList<TripInfo> getAttributes();

    IndexedList<String> getWarnings();

    IndexedList<ValidityPeriod> getRoutes();

    int getStopCount();

    int getChangeCount();

    DateTime getStartTime();

    boolean isRealtime();
}
