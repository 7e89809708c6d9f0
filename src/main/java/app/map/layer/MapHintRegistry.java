/*
 * Shared registry: a static instance field and a string-keyed provider map.
 */
package app.map.layer;

import java.util.HashMap;
import java.util.Map;

public class MapHintRegistry {

    public static MapHintRegistry instance;
    public Map<String, LocationProvider> providers = new HashMap<>();
}
