/*
 * ValidityPeriod with final start and end times, a per-day string and a remark. The constructor
 * copies both times. When both ends and the day string are all given, it requires exactly one
 * character per day of the range.
 */
package app.journey.data;

import app.push.DateTime;
import app.push.ValidityPeriod;

import java.io.Serializable;

public class ServicePeriod extends ValidityPeriod implements Serializable {
	public static final long serialVersionUID = 3105462685839260993L;

	public final DateTime validFrom;
	public final DateTime validTo;
	public final String bitfield;
	public final String remark;

	public ServicePeriod(DateTime start, DateTime end, String days,
			String description) {
		this.validFrom = start == null ? null : new DateTime(start);
		this.validTo = end == null ? null : new DateTime(end);
		if (days != null) {
			if (start != null && end != null) {
				// Both ends count inclusively: day counts 10 and 12 give 3, so the string must be
				// 3 characters long or the constructor throws IllegalArgumentException.
				int expectedVisits = end.getDayCount() - start.getDayCount()
						+ 1;
				if (expectedVisits != days.length()) {
					throw new IllegalArgumentException(
							"bitfield does not match period: " + expectedVisits
									+ "/" + days.length());
				}
			}
			this.bitfield = days;
		} else {
			this.bitfield = null;
		}
		this.remark = description;
	}

	@Override
	public String getStartText() {
		return bitfield;
	}

	@Override
	public String getEndText() {
		return remark;
	}

	@Override
	public DateTime getStart() {
		return validFrom;
	}

	@Override
	public DateTime getEnd() {
		return validTo;
	}

}
