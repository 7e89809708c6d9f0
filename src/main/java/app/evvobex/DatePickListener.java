/*
 * Stores the picked date in the screen's request.date, whose observer then refreshes the date
 * button; noDate is not read.
 */
package app.evvobex;

import app.push.DateTime;
import app.pushconfig.ResultListener;

public final class DatePickListener implements ResultListener {
	public final EvvoBexScreen screen;

	public DatePickListener(EvvoBexScreen screen) {
		this.screen = screen;
	}

	@Override
	public final void onResult(DateTime calendar, boolean noDate) {
		screen.request.date.setValue(calendar);
	}
}
