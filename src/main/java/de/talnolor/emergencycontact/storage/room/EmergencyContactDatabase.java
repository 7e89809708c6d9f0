package de.talnolor.emergencycontact.storage.room;

import app.emergencycontact.storage.ContactDao;

import g.t.i_2;

public abstract class EmergencyContactDatabase extends i_2 {
    /**
     * Shared handle kept as a static field; nothing here guards its creation.
     */
    public static EmergencyContactDatabase instance;

    public abstract ContactDao getContactDao();

}
