/*
 * Puts the first connection of a search result into the favourite card's connection view, then
 * switches the card from loading to showing that connection. JourneySearchCallback posts it only
 * when the result holds at least one connection, so index 0 exists.
 */
package app.home.departures;

import app.push.ConnectionList;

public class FavoriteJourneyUpdater implements Runnable {
    public final FavoriteConnectionFragment.JourneySearchCallback callback;
    public final ConnectionList journey;

    public FavoriteJourneyUpdater(FavoriteConnectionFragment.JourneySearchCallback callback, ConnectionList journey) {
        this.callback = callback;
        this.journey = journey;
    }

    @Override
    public void run() {
        callback.fragment.connectionView.setConnection(
                journey.getSortedList(),
                journey.getConnectionAt(0),
                -1,
                -1,
                journey.getSortedList().sotRequest || journey.getSortedList().request != null,
                false,
                null,
                "HomeFavoriteJourneysJourneyInfo",
                null
        );
        FavoriteConnectionFragment.showContent(callback.fragment, true, "");
    }
}
