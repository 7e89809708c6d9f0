package app.evvobex;

import app.data.MyCalendar;
import app.pushconfig.DateResultListener;

public final class DatePickListener implements DateResultListener {
	public final EvvoBexScreen screen;

	public DatePickListener(EvvoBexScreen screen) {
		this.screen = screen;
	}

	/**
	 * noDate is ignored; the given calendar is stored as-is, so a null would switch the request to
	 * "now".
	 */
	@Override
	public final void onResult(MyCalendar calendar, boolean noDate) {
		screen.request.date.setValue(calendar);
	}
}
