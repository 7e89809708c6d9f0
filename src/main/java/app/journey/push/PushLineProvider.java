/*
 * Serves plain push line subscriptions as a LabelSource, grouping items by subscription URL.
 * getEntries returns one group sorted by subject. getValue turns that group into a filter string
 * only when the PUSHLINE_USE_FILTER setting is on; label lookup is unsupported.
 */
package app.journey.push;

import app.push.DateTime;
import app.push.LabelSource;
import app.push.PushAboImpl;

import de.talnolor.app.MainConfig;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class PushLineProvider implements LabelSource
{
	public final List<PushAboImpl> items;

	public PushLineProvider(List<PushAboImpl> items)
	{
		this.items = items;
	}

	@Override
	public List<String> getKeys()
	{
		// Keeps the first-seen order of URLs and drops duplicates.
		List<String> keys = new ArrayList<>();

		for (PushAboImpl item : items)
		{
			if (!keys.contains(item.subscriptionUrl))
			{
				keys.add(item.subscriptionUrl);
			}
		}

		return keys;
	}

	@Override
	public int getSize()
	{
		return items.size();
	}

	@Override
	public String getLabel(String key)
	{
		// Callers must not ask this provider for labels; every call throws.
		throw new RuntimeException("This method is only supported with CMI push!");
	}

	@Override
	public List<PushAboImpl> getEntries(String id)
	{
		List<PushAboImpl> entries = new ArrayList<>();
		for (PushAboImpl item : items)
		{
			if (id.equals(item.subscriptionUrl))
			{
				entries.add(item);
			}
		}
		Collections.sort(entries, new Comparator() {
			@Override
			public int compare(Object o1, Object o2) {
				PushAboImpl p1 = (PushAboImpl)o1;
				PushAboImpl p2 = (PushAboImpl)o2;

				return p1.subject.compareTo(p2.subject);
			}
		});
		return entries;
	}

	@Override
	public String getValue(String key)
	{
		if (!MainConfig.instance.settings.getBoolean("PUSHLINE_USE_FILTER", false))
		{
			return null;
		}

		List<PushAboImpl> entries = getEntries(key);
		TimeFilter timeFilter = new TimeFilter();

		// Weekdays come only from the first entry of the group; if that entry lacks a start or end
		// time, no filter is built and null is returned.
		if (entries.size() != 0 && entries.get(0).getStartTime() != null && entries.get(0).getEndTime() != null)
		{
			StringBuilder daysSpecBuilder = new StringBuilder();
			for (boolean day : entries.get(0).weekdays)
				daysSpecBuilder.append(day ? "1" : "0");

			timeFilter.daysSpec = daysSpecBuilder.toString();

			for (PushAboImpl entry : entries)
			{
				if (entry.getStartTime() != null && entry.getEndTime() != null)
				{
					DateTime startDateTime = entry.getStartTime();
					DateTime endDateTime = entry.getEndTime();

					// Cap subscription at 24:00 and not 00:00.
					String startTimeString = startDateTime.getDayCount() == 1 && startDateTime.getHourMinute() == 0 ? "24:00" : startDateTime.toIsoTime();
					// For example, an end at day count 1 with hour-minute 0 becomes 24:00, while
					// any other time keeps its toIsoTime form.
					String endTimeString = endDateTime.getDayCount() == 1 && endDateTime.getHourMinute() == 0 ? "24:00" : endDateTime.toIsoTime();
					TimeFilter.TimeRange timeRange = new TimeFilter.TimeRange(startTimeString, endTimeString);
					// Equal ranges coming from several entries are added once.
					if (!timeFilter.timeRanges.contains(timeRange))
						timeFilter.timeRanges.add(timeRange);
				}
			}
		}

		if (timeFilter.daysSpec != null)
		{
			StringBuilder result = new StringBuilder();
			// The result reads 1;days;range1;range2 and so on, e.g. weekdays {true, true, false}
			// give the days part 110.
			result.append("1").append(";");
			result.append(timeFilter.daysSpec).append(";");

			for (int cr = 0; cr < timeFilter.timeRanges.size(); cr++)
			{
				result.append(timeFilter.timeRanges.get(cr).toString());
				if (cr < timeFilter.timeRanges.size() - 1)
					result.append(";");
			}

			// Special case with only one time range: Append this time range again.
			if (timeFilter.timeRanges.size() == 1)
				result.append(";").append(timeFilter.timeRanges.get(0).toString());

			return result.toString();
		}

		return null;
	}

	@Override
	public String lookup(String subjectName)
	{
		for (PushAboImpl item : items)
		{
			// Returns the URL of the first item with that subject, or null when none matches.
			if (subjectName.equals(item.subject))
			{
				return item.subscriptionUrl;
			}
		}
		return null;
	}
}
