/*
 * Groups several Message objects into one Message whose tag set is the union of its members' tags.
 * Callers fill the public messages list directly, and count reports its size. The other content
 * getters return fixed values: null, 0, 500 or false. Two groups compare equal when they hold the
 * same members, whatever the order.
 */
package app.journey.data;

import de.talnolor.data.TalnolorDataTypes;

import app.push.Message;
import app.push.RouteIdentity;

import app.util.AppUtils;

import de.talnolor.data.TalnolorDataTypes.MessageStyleType;
import de.talnolor.data.Location;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class CombinedMessage implements Message {

	/**
	 * getType returns this value, and the field is public, so callers can replace the default
	 * "combined".
	 */
	public String typeName = "combined";
	public List<Message> messages = new ArrayList<Message>();

	/**
	 * Starts at 0 and is returned by getPriorityLevel. It has no link to the members' own
	 * priorities.
	 */
	public int priority = 0;

	public CombinedMessage() {
		super();
	}

	@Override
	public int getPriorityLevel() {
		return priority;
	}

	@Override
	public boolean equals(Object obj) {
		if (!(obj instanceof CombinedMessage)) {
			return false;
		}
		// Copies are compared, so neither message list is changed. Matching uses Message.equals.
		// Equal size plus containsAll in both directions ignores order but not duplicate counts:
		// [a, a, b] and [a, b, b] compare equal.
		List<Message> ownMessages = new ArrayList<Message>(messages);
		CombinedMessage m = (CombinedMessage) obj;
		List<Message> otherMessages = new ArrayList<Message>(m.messages);

		return (ownMessages.size() == otherMessages.size() && ownMessages.containsAll(otherMessages) && otherMessages
				.containsAll(ownMessages));
	}

	@Override
	public String getType() {
		return typeName;
	}

	@Override
	public int getDuration() {
		return AppUtils.getHciVersionNumber() >= 1.33 ? Integer.MAX_VALUE
				: 30000;
	}

	@Override
	public Set<String> getTags() {
		// The HashSet keeps a tag only once when several members share it. Each member must return
		// a non-null tag set, because iterating over null throws NullPointerException.
		HashSet<String> merged = new HashSet<String>();
		for (Message msg : messages) {
			Set<String> tags = msg.getTags();
			for (String tag : tags) {
				merged.add(tag);
			}
		}
		return merged;
	}

	public int count() {
		return messages.size();
	}

	@Override
	public String getTitle() {
		return null;
	}

	@Override
	public String getTextAt(int index) {
		return null;
	}

	@Override
	public String getBody() {
		return null;
	}

	@Override
	public String getBodyAt(int index) {
		return null;
	}

	@Override
	public int getSeverity() {
		return 500;
	}

	@Override
	public int getCategory() {
		return 0;
	}

	@Override
	public Location getLocation() {
		return null;
	}

	@Override
	public String getCode() {
		return null;
	}

	@Override
	public boolean isUrgent() {
		return false;
	}

	@Override
	public String getLink() {
		return null;
	}

	@Override
	public Location getTarget() {
		return null;
	}

	@Override
	public RouteIdentity getSotInfo() {
		return null;
	}

	@Override
	public TalnolorDataTypes.MessageStyleType getStyle() {
		return null;
	}

	@Override
	public String getSource() {
		return null;
	}

}
