package app.aggregation.review;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

/**
 * Store for EllaLix events.
 */
public abstract class EventStore
{


	/**
	 * Determines if an event (passed in values) should be stored in the given database.
	 * Implementations must prevent sending events to the database that would only result in duplicates
	 * and a poorer evaluation in the stored data.
	 *
	 * @param values   Event values to store later on
	 * @param database Database to use
	 * @return true if the event should be stored
	 */
	public abstract boolean shouldStoreEvent(ContentValues values, SQLiteDatabase database);

	/**
	 * Clear all stored events
	 *
	 * @param database Database to use
	 */
	public abstract void clearEvents(SQLiteDatabase database);

	/**
	 * Called when the database was opened by this event store.
	 *
	 * @param database The sqlite database
	 */
	public abstract void onDatabaseOpen(SQLiteDatabase database);

	/**
	 * An EventStore implementing all method without doing anything. For apps which are not using SmartReviews.
	 */
	public static final class NoOpEventStore extends EventStore
	{


		/**
		 * Nothing is stored, so there is nothing to clear.
		 */
		@Override
		public void clearEvents(SQLiteDatabase database)
		{
		}

		@Override
		public boolean shouldStoreEvent(ContentValues values, SQLiteDatabase database)
		{
			// Rejecting every event keeps triggerevents empty when EllaLix is off.
			return false;
		}

		/**
		 * No setup is needed when nothing is stored.
		 */
		@Override
		public void onDatabaseOpen(SQLiteDatabase database)
		{

		}
	}

}
