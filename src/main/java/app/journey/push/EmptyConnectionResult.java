/*
 * Adapts one connection and its request to the ConnectionList interface, so code that expects a
 * list can show a single connection. The list reports one entry and counts as non-empty, unsorted
 * and incomplete. Most other getters return null, zero or false, and sorting and replacing change
 * nothing.
 */
package app.journey.push;

import app.push.Connection;
import app.push.ConnectionList;
import app.push.DateTime;
import app.push.Message;
import app.push.Tariff;
import app.search.t2.ServiceResult;
import app.connection.request.JourneyRequest;

import de.talnolor.data.TalnolorDataTypes;

/**
 * Connection list that only wraps a single connection and its request.
 */
public class EmptyConnectionResult implements ConnectionList {

    public final Connection connection;
    public final JourneyRequest source;

    public EmptyConnectionResult(Connection connection, JourneyRequest source) {
        this.connection = connection;
        this.source = source;
    }

    /**
     * Returns the wrapped request, not a list of connections.
     */
    @Override
    public JourneyRequest getSortedList() {
        return source;
    }

    /**
     * Always reports that nothing was replaced and keeps the wrapped connection.
     */
    @Override
    public boolean replaceConnection(Connection connection) {
        return false;
    }

    @Override
    public boolean isEmpty() {
        return false;
    }

    @Override
    public int getCount() {
        return 1;
    }

    @Override
    public void sortBy(TalnolorDataTypes.ConnectionSortType type) {
    }

    @Override
    public Message getMessage(int index) {
        return null;
    }

    @Override
    public int getMessageCount() {
        return 0;
    }

    @Override
    public DateTime getRange() {
        return null;
    }

    @Override
    public Tariff getTariffs() {
        return null;
    }

    /**
     * Returns null here and in getLastConnection; the single wrapped connection is reachable only
     * through getConnectionAt.
     */
    @Override
    public Connection getFirstConnection() {
        return null;
    }

    @Override
    public Connection getLastConnection() {
        return null;
    }

    /**
     * Ignores the index, so every position gives the wrapped connection, including positions past
     * getCount.
     */
    @Override
    public Connection getConnectionAt(int index) {
        return connection;
    }

    @Override
    public String getKeyOf(Connection connection) {
        return null;
    }

    @Override
    public boolean hasId(String id) {
        return false;
    }

    @Override
    public boolean isSorted() {
        return false;
    }

    @Override
    public boolean isComplete() {
        return false;
    }

    @Override
    public ServiceResult getStops() {
        return null;
    }

}
