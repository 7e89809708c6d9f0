/*
 * Holds a fixed sort type and a mutable map of timed connections keyed by string. getEntries
 * returns a live view of the map's values, iterated in HashMap order, which the sort type does not
 * affect.
 */
package app.journey.data;

import de.talnolor.data.TalnolorDataTypes;

import app.push.SortedRoute;
import app.push.TimedConnection;

import de.talnolor.data.TalnolorDataTypes.ConnectionSortType;

import java.util.HashMap;
import java.util.Map;

public class SortedConnectionSet implements SortedRoute {

	public final TalnolorDataTypes.ConnectionSortType sortType;
	public Map<String, TimedConnection> entries = new HashMap<String, TimedConnection>();

	public SortedConnectionSet(TalnolorDataTypes.ConnectionSortType st) {
		super();
		sortType = st;
	}

	@Override
	public TalnolorDataTypes.ConnectionSortType getSortType() {
		return sortType;
	}

	@Override
	public Iterable<TimedConnection> getEntries() {
		return entries.values();
	}
	
}
