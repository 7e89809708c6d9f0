/*
 * Declares the abstract Room database that hands out a ContactDao; EmergencyContactDatabase_Impl
 * supplies the schema and the DAO.
 */
package de.talnolor.emergencycontact.storage.room;

import app.emergencycontact.storage.ContactDao;

import androidx.room.RoomDatabase;

public abstract class EmergencyContactDatabase extends RoomDatabase {
    public static EmergencyContactDatabase instance;

    public abstract ContactDao getContactDao();

}
