package de.talnolor.data;

import android.content.Context;

import app.shortcuts.ShortcutDao;

import g.t.i_2;

/**
 * The Room database for this app.
 */
public abstract class AppDatabase extends i_2 {
    public static AppDatabase instance;

    /**
     * Synchronized so two threads cannot each build a database on first use.
     */
    public static synchronized AppDatabase getInstance(Context context) {
        if (instance == null) {
            // Uses the application context so the singleton does not hold on to an activity.
            instance = (AppDatabase) f.a.b.b.a.a(
                    context.getApplicationContext(), AppDatabase.class, "haf-room-database").a();
        }
        return instance;
    }

    /**
     * Interface to access all shortcut related information.
     * @return the DAO for shortcuts
     */
    public abstract ShortcutDao getShortcutDao();
}
