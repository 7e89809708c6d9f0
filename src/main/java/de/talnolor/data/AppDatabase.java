package de.talnolor.data;

import android.content.Context;

import app.shortcuts.ShortcutDao;

import androidx.room.RoomDatabase;

/**
 * The Room database for this app.
 */
public abstract class AppDatabase extends RoomDatabase {
    public static AppDatabase instance;

    /**
     * Synchronized so two threads cannot each build a database on first use.
     */
    public static synchronized AppDatabase getInstance(Context context) {
        if (instance == null) {
            // Uses the application context so the singleton does not hold on to an activity.
            instance = androidx.room.Room.databaseBuilder(
                    context.getApplicationContext(), AppDatabase.class, "haf-room-database").build();
        }
        return instance;
    }

    /**
     * Interface to access all shortcut related information.
     * @return the DAO for shortcuts
     */
    public abstract ShortcutDao getShortcutDao();
}
