package de.talnolor.shortcuts;

import java.util.Date;

/**
 * Internal offline representation of a shortcut.
 */
public class ShortcutCandidate {

    public final String key;
    public final String systemId;
    public final ShortcutType type;

    public String payload;
    public Date lastUsage;
    public int priority;
    public boolean registered;

    /**
     * Create a shortcut
     *
     * @param type  shortcut type
     * @param key   internal shortcut key
     */
    public ShortcutCandidate(ShortcutType type, String key) {
        // The system id defaults to the type name and key joined by a colon, e.g. type FOO with
        // key "home" gives "FOO:home".
        this(type.name() + ":" + key, type, key);
    }

    /**
     * Construct a shortcut with a given system id.
     *
     * @param systemId the id of the shortcut
     * @param type shortcut type
     * @param key shortcut key
     */
    public ShortcutCandidate(String systemId, ShortcutType type, String key) {
        this.systemId = systemId;
        this.type = type;
        this.key = key;
    }

    /**
     * Gets the key of this shortcut. Together with the type it identifies the shortcut.
     *
     * See {@link #getSystemId()}.
     *
     * @return shortcut key
     */
    public String getKey() {
        return key;
    }

    /**
     * Get the date when this shortcuts was active the last time.
     *
     * @return date of last usage, may be null
     */
    public Date getLastUsage() {
        return lastUsage;
    }

    /**
     * Get the related payload for this shortcut.
     *
     * @return payload or null
     */
    public String getPayload() {
        return payload;
    }

    /**
     * Gets the priority of this shortcut.
     *
     * @return number preference, default is 0
     */
    public int getPriority() {
        return priority;
    }

    /**
     * Gets the system id of this shortcut.
     *
     * @return system id
     */
    public String getSystemId() {
        return systemId;
    }

    /**
     * Gets the type of this shortcut
     *
     * @return shortcut type
     */
    public ShortcutType getType() {
        return type;
    }

    /**
     * Gets if this shortcut is registered.
     *
     * @return current registered state
     */
    public boolean isRegistered() {
        return registered;
    }

    /**
     * Set or modify the date of last usage of this shortcut.
     *
     * @param lastUsage the new date
     */
    public void setLastUsage(Date lastUsage) {
        this.lastUsage = lastUsage;
    }

    /**
     * Set or modify the payload for this shortcut.
     *
     * @param payload the new payload
     */
    public void setPayload(String payload) {
        this.payload = payload;
    }

    /**
     * Set or modify the priority of this shortcut
     *
     * @param priority the new priority
     */
    public void setPriority(int priority) {
        this.priority = priority;
    }

    /**
     * Set the registered state of this shortcut.
     *
     * @param registered the new state
     */
    public void setRegistered(boolean registered) {
        this.registered = registered;
    }

    /**
     * Equality uses only type and key; systemId, payload, lastUsage, priority and registered are
     * ignored, so two candidates with different system ids can still be equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Exact class match, so a subclass instance never equals a ShortcutCandidate even with the
        // same type and key.
        if (o == null || ShortcutCandidate.class != o.getClass()) return false;

        ShortcutCandidate that = (ShortcutCandidate) o;

        return type == that.type && key.equals(that.key);
    }

    /**
     * Built from the same two fields as equals so equal candidates hash alike. Throws if type or
     * key is null.
     */
    @Override
    public int hashCode() {
        int result = type.hashCode();
        result = 31 * result + key.hashCode();
        return result;
    }
}
