package de.talnolor.data.request.connection.groups;

import de.talnolor.data.TalnolorDataTypes;

import de.talnolor.data.TalnolorDataTypes.ConnectionSortType;

/**
 * Definition of a sort option for connections.
 */
public class ConnectionSortMode {

    public TalnolorDataTypes.ConnectionSortType type;

    public String iconName;

    public String name;

    /**
     * Construct a ConnectionSortMode with a type.
     *
     * @param type the sort mode type
     */
    public ConnectionSortMode(TalnolorDataTypes.ConnectionSortType type) {
        // Name and icon stay null with this constructor.
        this.type = type;
    }

    /**
     * Construct a ConnectionSortMode with a mode name.
     *
     * @param type the sort mode type
     * @param name the sort mode name
     * @param iconName the sort mode icon
     */
    public ConnectionSortMode(TalnolorDataTypes.ConnectionSortType type, String name, String iconName) {
        this.type = type;
        this.name = name;
        this.iconName = iconName;
    }

    public String getIconName() {
        return iconName;
    }

    public String getName() {
        return name;
    }

    /**
     * Key built from the sort type's string form and lowercased, e.g. type DEPARTURE gives
     * "haf_conn_sortmode_departure".
     */
    public String getNameId() {
        return ("haf_conn_sortmode_" + type).toLowerCase();
    }

    public TalnolorDataTypes.ConnectionSortType getType() {
        return type;
    }

    public void setIconName(String iconName) {
        this.iconName = iconName;
    }

    public void setName(String name) {
        this.name = name;
    }
}
