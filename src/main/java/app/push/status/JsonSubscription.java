/*
 * Implements PushAbo on top of a subscription held as a JSON string, with the parsed tree kept in
 * jsonObject and the serviceDays values copied into string and day-count fields. parseJson fills
 * those fields once, and every JSON reader calls it first. The JSON-editing setters change the
 * tree and then rebuild json with toString; setSubject instead edits a fresh parse of json. Day
 * logic maps per-day bit strings onto the seven weekday slots, offset by beginDay modulo 7. Stops,
 * connection, deadline, note and order are plain fields set by callers, while the adjust methods
 * change the period and start time of the shared JourneyRequest.
 */
package app.push.status;

import android.content.Context;

import app.format.UiHelpers;
import app.push.PushAbo;
import app.push.Connection;
import app.push.DateTime;
import app.push.Stop;
import app.connection.request.JourneyRequest;
import shared.text.builder.support.ItemHelper;

import de.talnolor.data.Location;

import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Status und Konfig direkt als Json im String
 */
public class JsonSubscription implements PushAbo {

	/**
	 * Source text; after each tree edit the JSON setters reassign it from jsonObject.toString(),
	 * so it carries the latest changes.
	 */
	public String json;
	/**
	 * Stays null until parseJson runs; once it is set, parseJson returns at once and never
	 * re-reads json.
	 */
	public JSONObject jsonObject;
	/**
	 * selectableDays and selectedDays hold one character per day counted from beginDay, with '1'
	 * marking the day; selectedWeekdays holds one character per weekday. Each stays null when its
	 * serviceDays key is absent.
	 */
	public String key, note = null, selectableDays = null, selectedDays = null, selectedWeekdays = null;
	public String title;
	public String label;
	/**
	 * deadline changes only through setValidUntil, and date only through setDate; a null date
	 * makes isDayAllowed accept every stop.
	 */
	public DateTime deadline = null, date;
    public boolean active = false;
	public JourneyRequest subscription;
    public Vector<String> stopNames;
    public Vector<DateTime> stopTimes;
    /**
     * Day counts taken from serviceDays begin and end, which parseJson reads only when
     * selectedWeekdays is absent; in weekday mode both stay 0.
     */
    public int beginDay = 0, endDay = 0;
    public boolean flagged = false;
	public Connection connection;
	public DateTime timestamp;
	public String partDesc;
	public boolean[] flags;
	public int order = 0;

	/**
	 * Only stores the arguments; the JSON is not parsed until the first method that needs it.
	 */
	public JsonSubscription(String key, String json, JourneyRequest subscription, String title, String label) {
		this.key = key;
		this.json = json;
		this.subscription = subscription;
		this.title = title;
		this.label = label;
	}
	public String getTitle() {
		return title;
	}

	@Override
	public boolean isEnabled() {
        return active;
	}

	@Override
	public int getPriority() {
		// Reads subscription.begin, the same key setPriority writes; if the key is missing this
		// throws a RuntimeException instead of returning a default.
		parseJson();
		try {
			return ((JSONObject)jsonObject.get("subscription")).getInt("begin");
		} catch (JSONException e) {
			throw new RuntimeException("lead time missing");
		}
	}

	@Override
	public List<String> getTags() {
		return Collections.emptyList();
	}

	@Override
	public int countActiveDays() {
        int ret = 0;
        for (int i = 0; i < getLabelCount(); i++) {
            if (isDayAllowed(i)) {
                ret++;
            }
        }
        return ret;
	}

	@Override
	public int[] getWeekdayCounts() {
		// Counts the selectable days from today onward per weekday. The string is walked in blocks
		// of 7 and offset j is mapped to weekday (beginDay%7 + j) mod 7; for example, beginDay%7 =
		// 5 and j = 3 give 8 - 7 = 1.
		parseJson();
		int[] ret = {0, 0, 0, 0, 0, 0, 0};

		int today = new DateTime().getDayCount();
		for (int i = 0; i < selectableDays.length(); i += 7) {
			for (int j = 0; j < 7; j++) {
				// The last block can be shorter than 7 when the period length is not a multiple of
				// 7.
				if (i + j >= selectableDays.length()) {
					break;
				}
				int pos = ((beginDay % 7) + j) >= 7 ? ((beginDay % 7) + j) - 7 : (beginDay % 7) + j;
				// (i + j) >= today - beginDay is the same test as beginDay + i + j >= today, so
				// selectable days in the past are skipped.
				if (selectableDays.charAt(i + j) == '1' && (i + j) >= (today - beginDay)) {
					ret[pos]++;
				}
			}
		}

		return ret;
	}

	@Override
	public String getRefId() {
		return null;
	}

	@Override
	public DateTime getRouteStartTime() {
		return date;
	}

	@Override
	public String getNote() {
		return note;
	}

	@Override
	public Location getStartLocation() {
		return null;
	}

	@Override
	public DateTime getRouteEndTime() {
		// endDay is 0 when the subscription uses weekday mode, because parseJson then skips the
		// begin and end dates.
		parseJson();
		return DateTime.fromDayCount(endDay);
	}

	public String getJson() {
		return json;
	}

    /**
     * lazy json parsing.
     */
    public final void parseJson() {
    	if (jsonObject != null) return;
    	try {
			jsonObject = (JSONObject) new JSONTokener(json).nextValue();
			// The day data lives under subscription.connection.serviceDays.
			JSONObject serviceDays = (JSONObject) jsonObject.get("subscription");
			serviceDays = (JSONObject) serviceDays.get("connection");
			serviceDays = (JSONObject) serviceDays.get("serviceDays");

			selectedDays = serviceDays.optString("selected", null);
			selectableDays = serviceDays.optString("selectable", null);
			selectedWeekdays = serviceDays.optString("selectedWeekdays", null);
			// A present selectedWeekdays key selects weekday mode; without it, the begin and end
			// dates must exist to set the day range.
			if (selectedWeekdays == null) {
				beginDay = DateTime.parseIso((String) serviceDays.get("begin")).getDayCount();
				endDay = DateTime.parseIso((String) serviceDays.get("end")).getDayCount();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

    }
	@Override
	public String getDescriptionText() {
		return label;
	}

	@Override
	public String getDisplayName() {
		return subscription.startLocation.getName();
	}

	@Override
	public String getEndName() {
		return subscription.target.getName();
	}

    @Override
    public void setWeekdays(boolean[] locations) {
		parseJson();
		if (selectedWeekdays != null) {
			// Weekday mode stores the seven flags directly as a string of '1' and '0' characters.
			String newSelectedDays = "";
			for (int i = 0; i < 7; i++) {
				if (locations[i]) {
					newSelectedDays = ItemHelper.concat(newSelectedDays, "1");
				} else {
					newSelectedDays = ItemHelper.concat(newSelectedDays, "0");
				}
			}
			selectedWeekdays = newSelectedDays;
			try {
				JSONObject jsonTreffer = (JSONObject) jsonObject.get("subscription");
				jsonTreffer = (JSONObject) jsonTreffer.get("connection");
				jsonTreffer = (JSONObject) jsonTreffer.get("serviceDays");
				jsonTreffer.put("selectedWeekdays", newSelectedDays);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else {
			// The flag is true if at least one weekday is chosen.
			boolean hasAlmostOneDay = false;
			for (int i = 0; i < locations.length; i++) {
				if (locations[i]) {
					hasAlmostOneDay = true;
				}
			}
			String newSelectedDays = "";
			if (hasAlmostOneDay) {
                /* Die gewählten Wochentage werden auf alle wählbaren Tage der Periode übertragen */
				for (int day = 0; day < selectableDays.length(); day++) {
					// Maps a period day to its weekday; for example, beginDay%7 = 4 and day = 5
					// give 9 - 7 = 2. A day becomes '1' only if it is selectable and its weekday
					// is chosen.
					int pos = (day % 7) + ((beginDay % 7));
					pos = pos >= 7 ? pos - 7 : pos;

					if (selectableDays.charAt(day) == '1' && locations[pos]) {
						newSelectedDays = ItemHelper.concat(newSelectedDays, "1");
					} else {
						newSelectedDays = ItemHelper.concat(newSelectedDays, "0");
					}
				}
			} else {
                /* Kein Wochentag gewählt: nur der Tag der Anfrage wird ausgewählt */
				for (int i = 0; i < selectableDays.length(); i++) {
					// With no weekday chosen, the result keeps the length of selectableDays and
					// marks only the day whose count equals the request date.
					if (subscription.requestTime.getDayCount() == beginDay + i) {
						newSelectedDays = ItemHelper.concat(newSelectedDays, "1");
					} else {
						newSelectedDays = ItemHelper.concat(newSelectedDays, "0");
					}
				}
			}

			selectedDays = newSelectedDays;
			try {
				JSONObject jsonTreffer = (JSONObject) jsonObject.get("subscription");
				jsonTreffer = (JSONObject) jsonTreffer.get("connection");
				jsonTreffer = (JSONObject) jsonTreffer.get("serviceDays");
				jsonTreffer.put("selected", newSelectedDays);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		// The serialized tree is written back to json in both branches.
		json = jsonObject.toString();
    }

	@Override
	public void setPriority(int begin) {
		parseJson();
		try {
			((JSONObject) jsonObject.get("subscription")).put("begin", begin);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		json = jsonObject.toString();
	}

	@Override
	public boolean matchesFilters(String flags) {
		parseJson();
		try {
			JSONObject connection = (JSONObject) jsonObject.get("subscription");
			connection = (JSONObject) connection.get("connection");
			JSONArray flagsArray = connection.optJSONArray("monitorFlags");
			if (flagsArray == null) return false;
			String[] flagsStr = UiHelpers.splitByAny(flags, ",");
			for (int flag = 0; flag < flagsStr.length; flag++) {
				boolean exists = false;
				for (int i = 0; i < flagsArray.length(); i++) {
					if (flagsArray.getString(i).equals(flagsStr[flag])) {
						exists = true;
					}
				}
				if (!exists) {
					return false;
				}
			}
		} catch (JSONException e) {
			throw new RuntimeException("json invalid");
		} 

		return true;
	}

	@Override
	public void addFilter(String flags) {
		// An empty string returns before parsing and leaves json untouched.
		if (flags.length() == 0) return;
		parseJson();
		try {
			JSONObject connection = (JSONObject) jsonObject.get("subscription");
			connection = (JSONObject) connection.get("connection");
			JSONArray flagsArray = connection.optJSONArray("monitorFlags");
			// A missing array is created and attached first, so the values added below end up
			// inside the stored tree.
			if (flagsArray == null) {
				flagsArray = new JSONArray();
				connection.put("monitorFlags", flagsArray);
			}
			String[] flagsStr = UiHelpers.splitByAny(flags, ",");
			for (int flag = 0; flag < flagsStr.length; flag++) {
				boolean exists = false;
				for (int i = 0; i < flagsArray.length(); i++) {
					if (flagsArray.getString(i).equals(flagsStr[flag])) {
						exists = true;
					}
				}
				// The array is checked again on each pass, so "a,a" adds "a" once and flags
				// already present are never added twice.
				if (!exists) {
					flagsArray.put(flagsArray.length(), flagsStr[flag]);
				}
			}
		} catch (JSONException e) {
			throw new RuntimeException("json invalid");
		}

		json = jsonObject.toString();
	}

	@Override
	public DateTime getValidUntil() {
		return deadline;
	}

	@Override
	public void setInterval(int interval) {
		parseJson();
		try {
			JSONObject serviceDays = (JSONObject) jsonObject.get("subscription");
			serviceDays = (JSONObject) serviceDays.get("connection");
			serviceDays = (JSONObject) serviceDays.get("serviceDays");
			serviceDays.put("minDeviationInterval", interval);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		json = jsonObject.toString();
	}

	@Override
	public void setValidUntil(DateTime newDeadline) {
		this.deadline = newDeadline;
	}

	@Override
	public void setRepeating(boolean nosound) {
		parseJson();
		try {
			((JSONObject) jsonObject.get("subscription")).put("nosound", nosound);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		json = jsonObject.toString();
	}

	@Override
	public void removeFilters(String flags) {
		parseJson();
		try {
			JSONObject connection = (JSONObject) jsonObject.get("subscription");
			connection = (JSONObject) connection.get("connection");
			JSONArray flagsArray = connection.optJSONArray("monitorFlags");
			if (flagsArray == null) return;
			String[] flagsStr = UiHelpers.splitByAny(flags, ",");
			Vector<String> newFlags = new Vector<String>();
			for (int i = 0; i < flagsArray.length(); i++) {
				boolean use = true;
				for (int flag = 0; flag < flagsStr.length; flag++) {
					if (flagsArray.getString(i).equals(flagsStr[flag])) {
						use = false;
					}
				}
				if (use) {
					newFlags.add(flagsArray.getString(i));
				}
			}
			if (newFlags.size() == 0) {
				connection.remove("monitorFlags");
			} else {
				flagsArray = new JSONArray();
				for (int i = 0; i < newFlags.size(); i++) {
					flagsArray.put(i, newFlags.get(i));
				}
				connection.put("monitorFlags", flagsArray);
			}
		} catch (JSONException e) {
			throw new RuntimeException("json invalid");
		}

		json = jsonObject.toString();
	}

	@Override
	public String getBitfield() {
		// Returns the selectable-days string, not the selection.
		parseJson();
		return selectableDays;
	}
	@Override
	public boolean hasWeekdays() {
		// A range selection with only one chosen day yields no weekdays, so this then returns
		// false.
		for (boolean selectedDay : getWeekdays()) {
			if (selectedDay) {
				return true;
			}
		}
		return false;
	}
	@Override
	public DateTime getLatestTime() {
		return new DateTime();
	}
	@Override
	public String getSubject() {
		parseJson();
		JSONObject jsonSub;
		try {
			jsonSub = (JSONObject) new JSONTokener(json).nextValue();
			jsonSub = (JSONObject) jsonSub.get("subscription");
			return jsonSub.getString("id");
		} catch (JSONException e) {
			return null;
		}
	}
	@Override
	public boolean hasValidUntil() {
		// True only when a deadline exists and lies strictly later, in minutes, than the current
		// time.
		return deadline != null && deadline.getMinutes() > new DateTime().getMinutes();
	}
	@Override
	public String getCustomerId() {
		return key;
	}

	@Override
	public void setCustomerId(String key) {
		this.key = key;
	}

	@Override
	public int getIndex() {
		return -1;
	}

	public String getLabel() {
        return label;
	}

	@Override
	public boolean[] getWeekdays() {
		// Weekday mode copies the seven characters of selectedWeekdays. Range mode sets a weekday
		// slot if any selected day falls on it, using the same beginDay offset as
		// getWeekdayCounts.
		parseJson();
		boolean[] selectedDays = new boolean[7];
		selectedDays[0] = false;
		selectedDays[1] = false;
		selectedDays[2] = false;
		selectedDays[3] = false;
		selectedDays[4] = false;
		selectedDays[5] = false;
		selectedDays[6] = false;
		if (selectedWeekdays != null) {
			for (int i = 0; i < 7; i++) {
				if (selectedWeekdays.charAt(i) == '1') {
					selectedDays[i] = true;
				}
			}
		} else {
            // Removing every '0' leaves the count of chosen days; exactly one chosen day returns
            // all false.
            if (this.selectedDays.replaceAll("0", "").length() == 1) {
                // Bei nur einem gewählten Tag werden keine Wochentage geliefert
                return selectedDays;
            }
			for (int i = 0; i < this.selectedDays.length(); i += 7) {
				for (int j = 0; j < 7; j++) {
					if (i + j >= this.selectedDays.length()) {
						break;
					}
					int pos = ((beginDay % 7) + j) >= 7 ? ((beginDay % 7) + j) - 7 : (beginDay % 7) + j;
					if (this.selectedDays.charAt(i + j) == '1') {
                        selectedDays[pos] = true;

					}
				}
			}
		}

		return selectedDays;
	}

	@Override
	public JourneyRequest getRequest() {
		return subscription;
	}

	@Override
	public boolean isRepeating() {
		parseJson();
		boolean nosound = false;
		try {
			nosound = ((JSONObject) jsonObject.get("subscription")).optBoolean("nosound", false);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return nosound;
	}

	@Override
	public int getInterval() {
		// A missing minDeviationInterval throws a RuntimeException, while setInterval only prints
		// its errors.
		parseJson();
		int deviation = 0;
		try {
			JSONObject serviceDays = (JSONObject) jsonObject.get("subscription");
			serviceDays = (JSONObject) serviceDays.get("connection");
			serviceDays = (JSONObject) serviceDays.get("serviceDays");
			deviation = serviceDays.getInt("minDeviationInterval");
		} catch (JSONException e) {
			throw new RuntimeException("delay missing");
		}
		return deviation;
	}

	public void setQueryId(String qid) {

	}
	@Override
	public void setSubject(String id) {
		try {
			// Edits a fresh parse and replaces json; the cached jsonObject, if present, gets the
			// same id so a later setter that rebuilds json from it keeps the new id.
			JSONObject jsonRoot = (JSONObject) new JSONTokener(json).nextValue();
			JSONObject jsonSub = (JSONObject) jsonRoot.get("subscription");
			jsonSub.put("id", id);
			json = jsonRoot.toString();
			if (jsonObject != null) {
				((JSONObject) jsonObject.get("subscription")).put("id", id);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void adjustBefore(DateTime newTrefferTime, int minimumTimeGap, int defaultTimeGap) {
		DateTime startSubscriptionTime = new DateTime(subscription.requestTime);
		startSubscriptionTime.setField(Calendar.YEAR, newTrefferTime.getField(Calendar.YEAR));
		startSubscriptionTime.setField(Calendar.MONTH, newTrefferTime.getField(Calendar.MONTH));
		startSubscriptionTime.setField(Calendar.DAY_OF_MONTH, newTrefferTime.getField(Calendar.DAY_OF_MONTH));

		if (newTrefferTime.getMinutes() < startSubscriptionTime.getMinutes()) {
			startSubscriptionTime = new DateTime(startSubscriptionTime.getMinutes() - 24 * 60);
		}
		if (newTrefferTime.getMinutes() - startSubscriptionTime.getMinutes() > minimumTimeGap) {
			subscription.period = minimumTimeGap;
		} else if (newTrefferTime.getMinutes() - startSubscriptionTime.getMinutes() < defaultTimeGap) {
			subscription.period = defaultTimeGap;
		} else {
			subscription.period = newTrefferTime.getMinutes() - startSubscriptionTime.getMinutes();
		}
		subscription.setDateTime(new DateTime(newTrefferTime.getMinutes() - subscription.period), false);
	}

	@Override
	public void adjustAfter(DateTime newStartTime, int upperTimeGap, int lowerTimeGap) {
		// The old end is taken from requestTime and period before setDateTime gets the new start.
		// It is moved onto the new start's date, plus 24h if earlier, and clamped between
		// lowerTimeGap and upperTimeGap. For example, old end 09:30, new start 09:00, bounds
		// 120/10 give period = 30.
		DateTime endSubscriptionTime = new DateTime(subscription.requestTime.getMinutes() + subscription.period);
		subscription.setDateTime(newStartTime, false);
		endSubscriptionTime.setField(Calendar.YEAR, newStartTime.getField(Calendar.YEAR));
		endSubscriptionTime.setField(Calendar.MONTH, newStartTime.getField(Calendar.MONTH));
		endSubscriptionTime.setField(Calendar.DAY_OF_MONTH, newStartTime.getField(Calendar.DAY_OF_MONTH));

		if (endSubscriptionTime.getMinutes() < newStartTime.getMinutes()) {
			endSubscriptionTime = new DateTime(endSubscriptionTime.getMinutes() + 24 * 60);
		}
		if (endSubscriptionTime.getMinutes() - newStartTime.getMinutes() > upperTimeGap) {
			subscription.period = upperTimeGap;
		} else if (endSubscriptionTime.getMinutes() - newStartTime.getMinutes() < lowerTimeGap) {
			subscription.period = lowerTimeGap;
		} else {
			subscription.period = endSubscriptionTime.getMinutes() - newStartTime.getMinutes();
		}
	}

	@Override
	public DateTime getStartTime() {
		return subscription.requestTime;
	}

	@Override
	public DateTime getNextOccurrence(DateTime selectedDateTime) {
        /* Wir geben den Start zurück, der dem gewählten Zeitpunkt am nächsten liegt.
         * Ohne einzelne Tage werden die gewählten Wochentage 7 Tage vor und nach dem gewählten Datum geprüft.
         * */
        parseJson();

        int begin = subscription.requestTime.getHourMinute();
        // Candidates are compared with this epoch value, which is returned if no day is chosen;
        // ties keep the earlier candidate because the test is a strict <.
        DateTime nachStart = new DateTime(0);

        if (selectedDays == null) {
            // Weekday mode checks the 14 days around the given date and indexes selectedWeekdays
            // by day count modulo 7.
            for (int day = selectedDateTime.getDayCount() -7; day < selectedDateTime.getDayCount() +7; day++) {
                DateTime sub = DateTime.fromTalnolorTime(day, begin);
                if (selectedWeekdays.charAt(day%7) == '1') {
                    if (Math.abs(sub.getMinutes() - selectedDateTime.getMinutes()) < Math.abs(nachStart.getMinutes() - selectedDateTime.getMinutes())) {
                        nachStart = sub;
                    }
                }
            }
        } else {
            // Range mode checks every chosen day, counted from beginDay, at the request's time of
            // day.
            for (int day = 0; day < selectedDays.length(); day++) {

                DateTime sub = DateTime.fromTalnolorTime(beginDay + day, begin);

                if (selectedDays.charAt(day) == '1') {
                    if (Math.abs(sub.getMinutes() - selectedDateTime.getMinutes()) < Math.abs(nachStart.getMinutes() - selectedDateTime.getMinutes())) {
                        nachStart = sub;
                    }
                }
            }
        }

		return nachStart;
	}

	@Override
	public DateTime getTimeList(int pos) {
		return stopTimes.get(pos);
	}

    @Override
    public DateTime getEndTime() {
        // The end is the request time plus period minutes.
        return new DateTime(subscription.requestTime.getMinutes() + subscription.period);
    }

    @Override
    public boolean isDayAllowed(int pos) {
        // pos indexes stopTimes, so it needs setStops with at least pos + 1 times whenever date is
        // set.
        if (date == null) {
            return true;
        }
        return date.getMillis() < stopTimes.get(pos).getMillis();
    }

	public void setDate(DateTime date) {
		this.date = date;
	}
	@Override
	public void setRequest(JourneyRequest subscription) {
		this.subscription = subscription;
	}

	@Override
	public void setJourney(Stop first) {
	}

    @Override
    public void setConnection(Connection conn) {
        connection = conn;
    }

    @Override
    public Connection getConnection() {
        return connection;
    }

    @Override
    public void setNote(String text) {
        note = text;
    }

    @Override
    public int getOrder() {
        return order;
    }

    @Override
    public void setOrder(int order) {
        this.order = order;
    }

    public void setStops(Vector<DateTime> times, Vector<String> names) {
        stopTimes = times;
        stopNames = names;
    }

    @Override
    public String getLabel(Context context, int pos) {
        return stopNames.get(pos);
    }

	public void setEnabled(boolean active) {
		this.active = active;
	}

	@Override
	public Stop getJourney() {
		return null;
	}

	@Override
	public int getLabelCount() {
        // Returns 0 until setStops has supplied names.
        if (stopNames == null) {
            return 0;
        }
        return stopNames.size();
	}

    @Override
    public void setActive(boolean flag) {
        flagged = flag;
    }

    @Override
    public boolean isActive() {
        return flagged;
    }

	@Override
	public Location getEndLocation() {
		return null;
	}

	@Override
	public DateTime getValidFrom() {
		return timestamp;
	}

	@Override
	public void setValidFrom(DateTime time) {
		this.timestamp = time;
	}

	@Override
	public String getPattern() {
		return partDesc;
	}

	@Override
	public void setPattern(String pattern) {
		this.partDesc = pattern;
	}

	@Override
	public void setName(String name) {
		this.label = name;
	}

	@Override
	public int getRepeatCount() {
		return 0;
	}

	@Override
	public String getRouteLabel() {
		// Returns null when no connection has been set.
		return connection != null ? connection.getTransport().getEndText() : null;
	}

	@Override
	public DateTime getLastTime() {
		return getRouteEndTime();
	}

	@Override
	public boolean[] getFlags() {
		return flags;
	}

	@Override
	public void setFlags(boolean[] value) {
		this.flags = value;
	}

	@Override
	public String getConnectionId() {
		return null;
	}
	@Override
	public int getType() {
		// Returns 3 when a request with a positive period exists, otherwise 2, including when the
		// request is null.
		return subscription != null && subscription.period > 0 ? 3 : 2;
	}

	@Override
	public void setTags(List<String> recipients) {

	}

}
