/*
 * Key made of two final indices and an optional validity period, exposed as a Position. The
 * constructor copies any given period into a new ServicePeriod, so the key holds its own
 * Serializable snapshot.
 */
package app.journey.data;

import app.push.Position;
import app.push.ValidityPeriod;

import java.io.Serializable;

public class SectionKey implements Position, Serializable {
	public static final long serialVersionUID = -6092897202424733301L;

	public final ValidityPeriod period;
	public final int startIndex;
	public final int endIndex;

	public SectionKey(int start, int end, ValidityPeriod period) {
		this.startIndex = start;
		this.endIndex = end;
		// Because the copy goes through ServicePeriod's constructor, a start text whose length
		// differs from the period's day span throws IllegalArgumentException here.
		this.period = period == null ? null : new ServicePeriod(
				period.getStart(), period.getEnd(), period.getStartText(),
				period.getEndText());
	}

	@Override
	public int getX() {
		return startIndex;
	}

	@Override
	public ValidityPeriod getTrack() {
		return period;
	}

	@Override
	public int getY() {
		return endIndex;
	}

	@Override
	public boolean equals(Object o) {
		if (!(o instanceof Position)) {
			return false;
		}
		Position p = (Position) o;
		if (startIndex != p.getX()) {
			return false;
		} else if (endIndex != p.getY()) {
			return false;
		}
		// The same reference, including both null, passes. Otherwise period.equals decides, and a
		// null own period never matches a non-null one.
		if (period != p.getTrack()) {
			if (period == null || !period.equals(p.getTrack())) {
				return false;
			}
		}
		return true;
	}

	@Override
	public int hashCode() {
		// Only the indices feed the hash, which stays consistent with equals: start 2 and end 5
		// give 67.
		return 31 * startIndex + endIndex;
	}

}
