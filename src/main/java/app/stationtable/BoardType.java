/*
 * Names the three station-board views. Each constant's label equals its name, and the static
 * lookup map, filled once when the class loads, resolves a label string back to its constant.
 */
package app.stationtable;

import java.util.HashMap;
import java.util.Map;

public enum BoardType {
    DEPARTURE("DEPARTURE"),
    ARRIVAL("ARRIVAL"),
    INFO("INFO");

    public final String label;

    BoardType(String label) {
        this.label = label;
    }

    public String toString() {
        return this.label;
    }

    public static Map<String,BoardType> lookup = new HashMap<>();
    static {
        for (BoardType boardType : BoardType.values()) {
            lookup.put(boardType.label, boardType);
        }
    }
};
