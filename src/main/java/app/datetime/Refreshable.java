package app.datetime;

/**
 * Interface for refreshable views: provides refresh() method to update the view if data changes
 * and setEnabled() to control whether the user can input data into the view.
 */
public interface Refreshable {

	/**
	 * Updates the view from the current data.
	 */
	void refresh();
	
	void setEnabled(boolean enabled);
	
}
