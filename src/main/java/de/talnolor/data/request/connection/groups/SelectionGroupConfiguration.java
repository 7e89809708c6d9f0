/*
 * Mutable holder for one selectable group: a bit index, an icon string, and either a literal name
 * or a name key.
 */
package de.talnolor.data.request.connection.groups;

/**
 * A selectable group of the connections screen: the bit of the groups' selection masks it
 * stands for, and its name (or the key of a name resource) and icon.
 */
public class SelectionGroupConfiguration {

    /**
     * Public fields and accessors touch the same state; bitIndex reads 0 until set, the strings
     * null.
     */
    public int bitIndex;
    public String icon;
    public String name;
    public String nameId;

    public int getBitIndex() {
        return bitIndex;
    }

    public void setBitIndex(int bitIndex) {
        this.bitIndex = bitIndex;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNameId() {
        return nameId;
    }

    public void setNameId(String nameId) {
        this.nameId = nameId;
    }
}
