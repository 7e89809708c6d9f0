package app.location.input;

import de.talnolor.data.Location;

/*
 * Callback receiving a selected location
 */
public interface LocationCallback 
{
	// param requestCode determines for which input the selected location is
	void selectLocation(Location selection, int requestCode);

}
