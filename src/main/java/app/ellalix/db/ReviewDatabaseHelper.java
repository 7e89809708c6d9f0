package app.ellalix.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import app.aggregation.review.EventStore;

/**
 * Class that creates the tables of the EllaLix database.
 */
public class ReviewDatabaseHelper extends SQLiteOpenHelper
{


    /**
     * May be null; onOpen then skips the notification.
     */
    public final EventStore eventStore;

    /**
     * Creates a helper for the given database (context), with the given event store.
     * The event store is notified when the database is opened.
     *
     * @param context    Context to use
     * @param eventStore Delegate event store
     */
    public ReviewDatabaseHelper(Context context, EventStore eventStore)
    {
        // Schema version 1; onUpgrade is empty, so any version bump keeps the existing tables
        // unchanged.
        super(context, "ellalix.db", null, 1);
        this.eventStore = eventStore;
    }

    @Override
    public void onCreate(SQLiteDatabase db)
    {

        // Event rows hold a millisecond timestamp, the event type code and the app version code
        // when logged.
        String createTriggerEvents = "CREATE TABLE " + "triggerevents" + " ("
                + "_id INTEGER PRIMARY KEY" + ","
                + "timestamp" + " INTEGER" + ","
                + "eventtype" + " INTEGER" + ","
                + "appversion" + " INTEGER" + " )";

        db.execSQL(createTriggerEvents);

        // Timestamp is the primary key, so two prompts logged in the same millisecond make the
        // second insert fail.
        String createFeedbackPromptLog = "CREATE TABLE " + "FeedbackPromptLog" + " ("
                + "timestamp" + " INTEGER PRIMARY KEY" + ","
                + "appversion" + " INTEGER" + " )";
        db.execSQL(createFeedbackPromptLog);

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
    {

    }

    @Override
    public void onOpen(SQLiteDatabase db)
    {
        super.onOpen(db);

        // Read-only opens skip the event store, matching the read-only checks in the manager.
        if (!db.isReadOnly() && eventStore != null)
        {
            eventStore.onDatabaseOpen(db);
        }

    }
}
