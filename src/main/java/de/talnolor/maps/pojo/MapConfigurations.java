/*
 * Wraps a list of Map entries that starts empty and is returned by reference.
 */
package de.talnolor.maps.pojo;

import java.util.ArrayList;
import java.util.List;

public class MapConfigurations {
    public List<Map> map = new ArrayList<>();

    public List<Map> getMap() {
        return map;
    }
}
