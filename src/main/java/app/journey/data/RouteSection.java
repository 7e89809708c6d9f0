/*
 * Holds a list of stops together with start and end indices set at construction, and exposes them
 * through StageList. The list reference is kept exactly as passed.
 */
package app.journey.data;

import app.push.StageList;
import app.push.Stop;

import java.util.List;

public class RouteSection implements StageList {

	public List<Stop> items;
	public int startIndex;
	public int endIndex;

	public RouteSection(int start, int end, List<Stop> items) {
		this.startIndex = start;
		this.endIndex = end;
		this.items = items;
	}

	@Override
	public int getCount() {
		return startIndex;
	}

	@Override
	public List<Stop> getStages() {
		return items;
	}

	@Override
	public int getIndex() {
		return endIndex;
	}
}
