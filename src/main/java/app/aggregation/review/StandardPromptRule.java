package app.aggregation.review;

import android.annotation.SuppressLint;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import app.base.AppConfig;
import app.util.AppUtils;

import java.util.Locale;

/**
 * The standard PromptRule based on a minimum of app starts and requested days per app version
 */
public class StandardPromptRule extends PromptRule {

	/**
	 * When true, a prompt also needs at least one connection attempt and one success.
	 */
	public final boolean connRequestNecessary;
	public final int minAppStarts;
	public final int minDays;

	public StandardPromptRule()
	{
		connRequestNecessary = AppConfig.instance.settings.getBoolean("ELLALIX_CONNREQUEST_NECESSARY", false);
		// Defaults are 10 app starts on at least 3 distinct days.
		minAppStarts = AppConfig.instance.settings.getInt("ELLALIX_MIN_APPSTARTS", 10);
		minDays = AppConfig.instance.settings.getInt("ELLALIX_MIN_DAYS", 3);
	}

	@SuppressLint("NewApi")
	@Override
	public boolean shouldPrompt(SQLiteDatabase database, EllaLixManager reviewManager) {

		// Any query or cursor failure leaves this false, so an error never prompts.
		boolean prompt = false;

		// evaluate status data with eventcounts etc. and check against rules to obtain decision
		try (Cursor events = database.rawQuery(buildPromptQuery(), null)) {

			prompt = meetsPromptRules(events);
		} catch (Exception e) {
			if (AppUtils.isDebugBuild()) {
				Log.e("StandardRulesetEval", "Error checking review prompt rules!", e);
			}
		}

		return prompt;
	}

	public final String buildPromptQuery() {

		if (AppConfig.instance.settings.getBoolean("ELLALIX_DISABLE_UPDATE_CHECK", false)) {
			// Without the update check, events of all app versions are counted together.
			return String.format(Locale.US, "SELECT %1$s, count(*) AS %2$s, count(DISTINCT date(%3$s.%4$s / 1000, 'unixepoch')) AS %5$s FROM %3$s GROUP BY %1$s",
					//1						2							3						4
					"eventtype", "eventcount", "triggerevents", "timestamp", "days"
					//5
			);
		}
		else {
			// only count events of the current app version, and only if it is newer than the last prompted version
			String onlyLatestAppVersionWhereClause = "lastPrompt.lastVersion is NULL OR appversion > lastPrompt.lastVersion";
			// The version code is appended as a plain integer literal.
			String currentAppVersionWhereClause = "appversion == " + AppUtils.getVersionCode();
			String eventTypeColName = "eventtype";
			String eventCountAlias = "eventcount";

			// The cross join with a one-row subquery gives each event the highest prompted
			// version, which is NULL when nothing has been prompted.
			return String.format(Locale.US, "SELECT %1$s, count(*) AS %2$s, count(DISTINCT date(%3$s.%4$s / 1000, 'unixepoch')) AS %5$s " +
							"FROM %3$s, %6$s " +
							"WHERE (%7$s) AND %8$s GROUP BY %1$s",
					eventTypeColName, eventCountAlias, "triggerevents", "timestamp", "days",
					"(SELECT max(FeedbackPromptLog.appversion) AS lastVersion FROM FeedbackPromptLog) lastPrompt",
					onlyLatestAppVersionWhereClause, currentAppVersionWhereClause);
		}
	}

	/**
	 * Apply rules to a cursor with event counters.
	 *
	 * @param events Cursor pointing to the result set as computed by {@link #buildPromptQuery()}
	 * @return <code>true</code> iff the rules match
	 */
	public final boolean meetsPromptRules(Cursor events)
	{
		// Event types with no rows keep these zero or false values, so they fail the thresholds.
		int appStarts = 0;
		int days = 0;
		boolean connRequest = false;
		boolean connSuccess = false;

		if (events.moveToFirst()) {
			do {
				// collect a number of metadata items used to check against the ruleset
				switch (events.getInt(events.getColumnIndex("eventtype"))) {
					case 1: // app start
						appStarts = events.getInt(events.getColumnIndex("eventcount"));
						// Days are distinct UTC calendar dates of app starts; for example 12
						// starts spread over 2 dates fails the default minimum of 3.
						days = events.getInt(events.getColumnIndex("days")); // also store calculated min of days requested
						break;

					case 2: // connection attempt
						connRequest = events.getInt(events.getColumnIndex("eventcount")) > 0;
						break;
					case 3: // connection success
						connSuccess = events.getInt(events.getColumnIndex("eventcount")) > 0;
						break;
				}
			} while (events.moveToNext());
		}

		boolean prompt = true;

		// check against the ruleset
		prompt &= appStarts >= minAppStarts && days >= minDays; // minimum app starts and distinct days of starts
		// Both counts must be above zero; an attempt without a success is not enough.
		prompt &= !connRequestNecessary || (connSuccess && connRequest); // if ruleset contains connectionrequests, there must be at least one attempt and one success.

		return prompt;
	}
}
