/*
 * RouteIdentity built from a source kind and a label, optionally with stop info and a date-time.
 * All four values are final and returned through getSource, getKey, getPosition and getTypeKey.
 */
package app.journey.data;

import app.push.DateTime;
import app.push.RouteIdentity;
import app.push.StopInfo;

public class StopLocation extends RouteIdentity {
	public final RouteIdentity.Source kind;
	public final DateTime range;
	public final StopInfo info;
	public final String label;

	public StopLocation(final RouteIdentity.Source kind, final String label) {
		super();
		this.kind = kind;
		this.label = label;
		// The two-argument form leaves the date-time and stop info null, so getTypeKey and
		// getPosition return null.
		range = null;
		info = null;
	}

	public StopLocation(final RouteIdentity.Source src, final String title,
			final StopInfo loc, final DateTime availability) {
		super();
		this.kind = src;
		this.label = title;
		this.info = loc;
		this.range = availability;
	}

	@Override
	public String getKey() {
		return label;
	}

	@Override
	public DateTime getTypeKey() {
		return range;
	}

	@Override
	public StopInfo getPosition() {
		return info;
	}

	@Override
	public RouteIdentity.Source getSource() {
		return kind;
	}

}
