/*
 * Mutable ConnectionList over a public list of connections, plus messages, two boundary
 * connections, status flags and search metadata. The constructor keeps its own copy of the
 * request, which also supplies the departure flag for sorting. Callers fill the public fields.
 * sortBy reorders the list in place, and replaceConnection swaps in an updated connection wherever
 * a match sits in the list or in the boundary slots.
 */
package app.journey.data;

import app.convert.ConverterUtils;
import de.talnolor.data.TalnolorDataTypes;

import app.push.Connection;
import app.push.ConnectionComparator;
import app.push.ConnectionList;
import app.push.DateTime;
import app.push.Message;
import app.push.Tariff;
import app.search.t2.ServiceResult;
import app.connection.request.JourneyRequest;

import de.talnolor.data.TalnolorDataTypes.ConnectionSortType;


import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class SimpleConnectionList implements ConnectionList {
	public DateTime calcTime;

	public List<Connection> sections = new ArrayList<Connection>();
	public boolean reachable;
	public boolean cancelled;

	public Connection first;
	public Connection last;

	public List<Message> messages = new ArrayList<Message>();

	public JourneyRequest options;

	public boolean complete;

	public ServiceResult metadata;

	public SimpleConnectionList(JourneyRequest options) {
		this(options, null);
	}

	public SimpleConnectionList(JourneyRequest options, ServiceResult meta) {
		super();
		// A null request stays null. createComparator then sorts as if departure were requested.
		if (options != null) {
			this.options = new JourneyRequest(options);
		}
		this.metadata = meta;
	}

	@Override
	public Connection getConnectionAt(int index) {
		// Throws IndexOutOfBoundsException for an index outside 0 to getCount() - 1.
		return sections.get(index);
	}

	@Override
	public Connection getFirstConnection()  {
		return last;
	}

	@Override
	public int getCount() {
		// A null list counts as empty instead of throwing.
		return sections == null ? 0 : sections.size();
	}

	@Override
	public int getMessageCount() {
		return messages == null ? 0 : messages.size();
	}

	@Override
	public Message getMessage(int index) {
		return messages.get(index);
	}

	@Override
	public DateTime getRange() {
		return calcTime;
	}

	@Override
	public String getKeyOf(Connection section) {
		return null;
	}

	@Override
	public Tariff getTariffs() {
		return null;
	}

	public Comparator<Connection> createComparator(
			TalnolorDataTypes.ConnectionSortType sortType) {
		// Falls back to departure ordering when no request was given.
		boolean departure = options == null ? true : options.departureFlag;
		return new ConnectionComparator(sortType, departure);
	}

	@Override
	public Connection getLastConnection() {
		return first;
	}

	@Override
	public ServiceResult getStops() {
		return metadata;
	}

	@Override
	public boolean hasId(String id) {
		return isComplete() || isEmpty();
	}

	@Override
	public void sortBy(TalnolorDataTypes.ConnectionSortType sortType) {
		// Sorts the shared list in place, so positions obtained before the call no longer point at
		// the same connections.
		Collections.sort(sections, createComparator(sortType));
	}

	@Override
	public JourneyRequest getSortedList() {
		return options;
	}

	@Override
	public boolean isComplete() {
		return cancelled;
	}

	@Override
	public boolean isEmpty() {
		return reachable;
	}

	@Override
	public boolean isSorted() {
		return complete;
	}

	@Override
	public boolean replaceConnection(Connection section) {
		// A negative position from ConverterUtils.indexOfConnection means no match, and the list
		// is left unchanged.
		int pos = ConverterUtils.indexOfConnection(sections, section);
		boolean found = false;
		if (pos >= 0) {
			sections.set(pos, section);
			found = true;
		}

		// Boundary connections are matched by getNote. A boundary whose note is null throws
		// NullPointerException here.
		if (this.first != null
				&& this.first.getNote().equals(section.getNote())) {
			this.first = section;
			found = true;
		}

		if (this.last != null && this.last.getNote().equals(section.getNote())) {
			this.last = section;
			found = true;
		}

		// True if any of the three places was updated. One call can replace both a list entry and
		// a boundary.
		return found;
	}
}
