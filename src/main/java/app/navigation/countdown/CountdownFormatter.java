/*
 * Formats how far away a section's departure is. It gives a minute duration on the same day, a
 * "tomorrow" text for one day ahead, a day count up to seven, and a plain date beyond that. The
 * day difference comes from HciHelper.calculateDelay for the given section and time.
 */
package app.navigation.countdown;

import android.content.Context;

import app.format.UiHelpers;
import app.talnolor.hcihelper.HciHelper;
import app.push.Connection;
import app.push.ConnectionSection;
import app.push.DateTime;
import app.util.TextLength;

import de.talnolor.common.R;

import app.convert.ConverterUtils;

/**
 * Util class to format the countdown for a section
 */
public class CountdownFormatter 
{
	public Context context;
	public Connection journey;
	
	public CountdownFormatter(Context context, Connection journey)
	{
		this.context = context;
		this.journey = journey;
	}
	
	public CharSequence formatCountdown(int section, DateTime now)
	{
		final ConnectionSection currentSection = journey.getSection(section);
		DateTime time = UiHelpers.getLegTime(journey, currentSection, true);

		int diffDays = HciHelper.calculateDelay( journey, section, now );
		if (diffDays == 0)
		{
			int diffMinutes;
			if (currentSection == null)
			{
				// Without a section, -1 minutes is passed on to formatDuration.
				diffMinutes = -1;
			}
			else {
				int sectionTime = g.y.ScreenHelpers.stopTime(currentSection.getDepartureStop(), true);
				int hourMinute = now.getHourMinute();
				// For example, if the departure converts to 870 minutes and now to 795, the
				// difference is 75, which is 60 or more, so the short text length is used.
				diffMinutes = ConverterUtils.talnolorTimeToMinutes(sectionTime) - ConverterUtils.talnolorTimeToMinutes(hourMinute);
			}

			TextLength length = diffMinutes >= 60 ? TextLength.SHORT : TextLength.NORMAL;
			return UiHelpers.formatDuration(context, diffMinutes, length);
		}
		else if( diffDays == 1)
		{
			return context.getString( R.string.haf_navigation_countdown_tomorrow );
		}
		else if ( diffDays <= 7 )
		{
			// Reached for 2 to 7 days, and also for any negative difference, since only the upper
			// bound is checked.
			return context.getString(R.string.haf_navigation_countdown_in_days, diffDays);
		}
		else
		{
			// More than seven days away, the leg time is shown as a date.
			return UiHelpers.formatDate(context, time);
		}
	}

}
