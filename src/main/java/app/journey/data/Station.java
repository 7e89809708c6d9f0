/*
 * NavigationElement holding a title, a name, a code and three integers, with no attributes or
 * messages. The code is returned by getDescription, minutes by getSortOrder, platform by
 * getPriority and distance by getDistance.
 */
package app.journey.data;

import de.talnolor.data.TalnolorDataTypes;

import app.push.IndexedList;
import app.push.Message;
import app.push.NavigationElement;
import app.push.TripInfo;

import de.talnolor.data.TalnolorDataTypes.GisOrientation;

public class Station implements NavigationElement {

	public String title;
	public String name;
	public String code;
	public int minutes;
	public int platform;
	public int distance;

	public Station(String code) {
		this.title = null;
		this.name = null;
		this.code = code;
		this.minutes = 0;
		this.platform = 0;
		this.distance = 0;
	}

	public Station(String title, String name, String code, int minutes,
			int platform, int distance, TalnolorDataTypes.GisOrientation o) {
		super();
		this.title = title;
		this.name = name;
		this.code = code;
		this.minutes = minutes;
		this.platform = platform;
		this.distance = distance;
	}

	@Override
	public int getDistance() {
		return distance;
	}

	@Override
	public String getTitle() {
		return title;
	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	public String getDescription() {
		return code;
	}

	@Override
	public int getPriority() {
		return platform;
	}

	@Override
	public int getSortOrder() {
		return minutes;
	}

	@Override
	public IndexedList<TripInfo> getAttributes() {
		// A new empty list is created on every call, so items a caller adds to the result are not
		// kept by the station.
		return new TaggedItemList<TripInfo>();
	}

	/**
	 * No messages are held: getMessageCount is 0 and getMessage returns null for any index.
	 */
	@Override
	public Message getMessage(int index) {
		return null;
	}

	@Override
	public int getMessageCount() {
		return 0;
	}
}
