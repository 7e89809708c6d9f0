package c.a.r.listener;

/**
 * Adds time changes on top of the location and close callbacks.
 */
public interface TimeListener extends StateListener {
	
	/**
	 * time listener.
	 * @param time
	 */
	void onTimeChanged(int time);

}
