/*
 * Wraps another Message and answers each Message query by forwarding it unchanged to the delegate
 * field, so the wrapper reports whatever the wrapped message reports at the moment of the call.
 * Because the field is public, the wrapped message can be swapped later, and later calls then
 * follow the new one.
 */
package app.journey.data;

import app.push.Message;
import app.push.RouteIdentity;

import de.talnolor.data.TalnolorDataTypes;
import de.talnolor.data.Location;

import java.util.Set;

/**
 * Message that hands every call on to another message
 */
public class DelegatingMessage implements  Message {
	
	/**
	 * Public and non-final, so callers may replace it. While it is null, every forwarding call
	 * throws NullPointerException, and equals returns true only for this same wrapper and throws
	 * for anything else.
	 */
	public Message delegate;

	public DelegatingMessage(Message delegate) {
		this.delegate = delegate;
	}

	@Override public String getTitle() {
		return delegate.getTitle();
	}

	@Override public String getBody() {
		return delegate.getBody();
	}
	
	@Override public int getSeverity() {
		return delegate.getSeverity();
	}

	@Override public int getPriorityLevel() {
		return delegate.getPriorityLevel();
	}
	
	@Override public int getCategory() {
		return delegate.getCategory();
	}

	/**
	 * The result is whatever the delegate reports for the given object. A wrapper passed in is
	 * unwrapped first, so its own delegate is handed to the delegate.
	 */
	public boolean equals(Object obj) {
		// Only one level is unwrapped: for a wrapper around a wrapper, the inner wrapper itself is
		// passed to the delegate's equals.
		boolean res = obj == this || delegate.equals(obj instanceof DelegatingMessage ? ((DelegatingMessage) obj).delegate : obj);
		if (res && obj instanceof DelegatingMessage) {
			DelegatingMessage other = (DelegatingMessage) obj;
		}
		return res;
	}
	
	@Override public Location getLocation() {
		return delegate.getLocation();
	}
	
	@Override public String getCode() {
		return delegate.getCode();
	}
	
	@Override public String getType() {
		return delegate.getType();
	}
	
	@Override public boolean isUrgent() {
		return delegate.isUrgent();
	}
	
	@Override public int getDuration() {
		return delegate.getDuration();
	}
	
	@Override public String getLink() {
		return delegate.getLink();
	}
	
	@Override
	public Location getTarget() {
		return delegate.getTarget();
	}
	
	@Override public RouteIdentity getSotInfo() {
		return delegate.getSotInfo();
	}

	
	@Override public TalnolorDataTypes.MessageStyleType getStyle() {
		return delegate.getStyle();
	}
	
	@Override public Set<String> getTags() {
		return delegate.getTags();
	}
	
	@Override public String getSource() {
		return delegate.getSource();
	}

	@Override public String getTextAt(int level) {
		return delegate.getTextAt(level);
	}

	@Override public String getBodyAt(int priority) {
		return delegate.getBodyAt(priority);
	}
}
