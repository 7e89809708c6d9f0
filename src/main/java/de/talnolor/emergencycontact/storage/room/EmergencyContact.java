/*
 * Holds one emergency contact: a name, a phone number, a uid, and an image given either as an
 * integer bitmap storage id or as an in-memory Drawable. The emergency_contact table in
 * EmergencyContactDatabase_Impl has columns for uid, phone_number, name and bitmap_storage_id, but
 * none for the drawable.
 */
package de.talnolor.emergencycontact.storage.room;

import android.graphics.drawable.Drawable;

public class EmergencyContact {
    /**
     * Stays 0 after either field constructor until setUid or the copy constructor sets it.
     */
    public int uid;

    public String phoneNumber;

    public String name;

    public int bitmapStorageId;

    public Drawable drawable;

    /**
     * Leaves drawable null; the image is referenced only by its storage id.
     */
    public EmergencyContact(String name, String phoneNumber, int bitmapStorageId) {
        this.name = name;
        this.phoneNumber = phoneNumber;
        this.bitmapStorageId = bitmapStorageId;
    }

    /**
     * Leaves bitmapStorageId at 0; the image is held only as the Drawable.
     */
    public EmergencyContact(String name, String phoneNumber, Drawable drawable) {
        this.name = name;
        this.phoneNumber = phoneNumber;
        this.drawable = drawable;
    }

    /**
     * Fields are assigned by reference, so the copy shares orig's Drawable object.
     */
    public EmergencyContact(EmergencyContact orig) {
        uid = orig.getUid();
        name = orig.getName();
        phoneNumber = orig.getPhoneNumber();
        bitmapStorageId = orig.getBitmapStorageId();
        drawable = orig.getDrawable();
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public int getUid() {
        return uid;
    }

    public String getName() {
        return name;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Drawable getDrawable() {
        return drawable;
    }

    public void setDrawable(Drawable drawable) {
        this.drawable = drawable;
    }

    public int getBitmapStorageId() {
        return bitmapStorageId;
    }

    public void setBitmapStorageId(int bitmapStorageId) {
        this.bitmapStorageId = bitmapStorageId;
    }
}
