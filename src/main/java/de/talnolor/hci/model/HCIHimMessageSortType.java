package de.talnolor.hci.model;

import app.aggregation.json.annotation.EnumValue;

import java.util.HashMap;
import java.util.Map;

/**
 * Each sort key pairs ascending and descending variants; the serialized string equals the constant
 * name and its constructor value.
 */
public enum HCIHimMessageSortType {

    /**
     * nach Beginn der Gültigkeit aufsteigend (Frühester Beginn oben)
     */
    @EnumValue("EVT_BEG_ASC")
    EVT_BEG_ASC("EVT_BEG_ASC"),

    /**
     * nach Beginn der Gültigkeit absteigend (Spätester Beginn oben)
     */
    @EnumValue("EVT_BEG_DESC")
    EVT_BEG_DESC("EVT_BEG_DESC"),

    /**
     * nach Ende der Gültigkeit aufsteigend (Frühestes Ende oben)
     */
    @EnumValue("EVT_END_ASC")
    EVT_END_ASC("EVT_END_ASC"),

    /**
     * nach Ende der Gültigkeit absteigend (Spätestes Ende oben)
     */
    @EnumValue("EVT_END_DESC")
    EVT_END_DESC("EVT_END_DESC"),

    /**
     * nach HCIHimMessage.hid aufsteigend
     */
    @EnumValue("HID_ASC")
    HID_ASC("HID_ASC"),

    /**
     * nach HCIHimMessage.hid absteigend
     */
    @EnumValue("HID_DESC")
    HID_DESC("HID_DESC"),

    /**
     * nach letzter Änderung aufsteigend (älteste letzte Änderung oben)
     */
    @EnumValue("LMOD_ASC")
    LMOD_ASC("LMOD_ASC"),

    /**
     * nach letzter Änderung absteigend (neueste letzte Änderung oben)
     */
    @EnumValue("LMOD_DESC")
    LMOD_DESC("LMOD_DESC"),

    /**
     * nach Priorität aufsteigend (Niedrigste Priorität oben)
     */
    @EnumValue("PRIO_ASC")
    PRIO_ASC("PRIO_ASC"),

    /**
     * nach Priorität absteigend (Höchste Priorität oben)
     */
    @EnumValue("PRIO_DESC")
    PRIO_DESC("PRIO_DESC");
    /**
     * Filled once in the static block from values(); it is a public mutable HashMap, so entries
     * put in from outside change what fromValue returns.
     */
    public static Map<String, HCIHimMessageSortType> constants = new HashMap<String,
            HCIHimMessageSortType>();

    static {
        for (HCIHimMessageSortType c : values()) {
            constants.put(c.value, c);
        }
    }

    public final String value;

    HCIHimMessageSortType(String value) {
        this.value = value;
    }

    /**
     * Exact, case-sensitive match on the serialized string; null or unknown input throws
     * IllegalArgumentException with that input as message.
     */
    public static HCIHimMessageSortType fromValue(String value) {
        HCIHimMessageSortType constant = constants.get(value);
        if (constant == null) {
            throw new IllegalArgumentException(value);
        } else {
            return constant;
        }
    }

    @Override
    public String toString() {
        return this.value;
    }

}
