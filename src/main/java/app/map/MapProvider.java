/*
 * Supported map providers, each with a string name; BY_NAME maps that name back to its constant
 * and is filled once in the static block.
 */
package app.map;

import java.util.HashMap;
import java.util.Map;

public enum MapProvider {
    GOOGLE("GOOGLE"),
    OSM("OSM");

    public final String name;

    public static Map<String, MapProvider> BY_NAME = new HashMap<>();

    static {
        for (MapProvider s : MapProvider.values()) {
            BY_NAME.put(s.name, s);
        }
    }

    MapProvider(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        StringBuilder out = new StringBuilder();
        out.append(name);
        return out.toString();
    }
}
