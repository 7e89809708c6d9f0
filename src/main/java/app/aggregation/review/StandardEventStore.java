/*
 * Stores an event only while no feedback prompt has been logged for the running app version, which
 * it reads from the FeedbackPromptLog table; after a prompt, events are rejected until the version
 * code changes. Clearing deletes every row of triggerevents.
 */
package app.aggregation.review;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import app.base.AppConfig;
import app.util.AppUtils;

import java.util.Locale;

/**
 * The standard EventStore logging events to a sqlite database.
 */
public class StandardEventStore extends EventStore {

	@Override
	public void clearEvents(SQLiteDatabase database)
	{
		database.execSQL("DELETE FROM triggerevents");
	}

	@Override
	public void onDatabaseOpen(SQLiteDatabase database) {

	}

	@SuppressLint("NewApi")
	@Override
	public boolean shouldStoreEvent(ContentValues values, SQLiteDatabase database)
	{

		// With the update check disabled, every event is stored, whatever the prompt history.
		if (AppConfig.instance.settings.getBoolean("ELLALIX_DISABLE_UPDATE_CHECK", false)) {
			return true;
		}

		boolean isPromptCurrentVersion = false;

		// The max() aggregate yields a single row, so moveToFirst succeeds even when the log is
		// empty.
		try (Cursor cursor = database.rawQuery(String.format(Locale.US,
				"SELECT max(%1$s) AS lastPromptVersion FROM %2$s",
				"appversion",
				"FeedbackPromptLog"), null)) {

			if (cursor.moveToFirst()) {
				if (cursor.getInt(cursor.getColumnIndexOrThrow("lastPromptVersion")) == AppUtils.getVersionCode()) {
					isPromptCurrentVersion = true;
				}
			}
		} catch (IllegalArgumentException e) {
			// A missing column is only logged; the flag stays false, so the event is still stored.
			if (AppUtils.isDebugBuild()) {
				Log.e("StandardSmaReStoManager", "Error checking shouldStoreEvent()!", e);
			}
		}

		return !isPromptCurrentVersion;
	}
}
