/*
 * Carries one change name to each ChangeListener that the listener list hands to accept.
 */
package app.map.layer;

import app.util.ListenerList;

public class StateChangeEvent implements ListenerList.ItemConsumer {
	public final String name;

	public StateChangeEvent(MobilityMapController mobilityMapController, String name1) {
		this.name = name1;
	}

	@Override
	public void accept(final Object o) {
		((MobilityMapController.ChangeListener) o).onChanged(this.name);
	}
}
