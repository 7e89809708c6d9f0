/*
 * Checks that map configurations read through the id-resolving deserializers take their modes and
 * bounding boxes from one shared common definition. parse reads COMMON with a plain Gson and
 * indexes its modes and boxes by id. It then gives those tables to MapModeDeserializer and
 * BoundingBoxDeserializer, registered on a second Gson that reads the map list. The tests cover
 * four cases: an id-only entry becomes the common object, a full entry is kept, two references
 * share one instance, and an unknown id becomes null.
 */
package app.maps.json;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import de.talnolor.maps.pojo.BoundingBox;
import de.talnolor.maps.pojo.Map;
import de.talnolor.maps.pojo.MapCommons;
import de.talnolor.maps.pojo.MapConfigurations;
import de.talnolor.maps.pojo.MapMode;

import org.junit.Test;

import java.util.HashMap;

public class MapConfigReferenceTest {

    /**
     * One mode, "standard", and one box, "region". A map that names only "region" must come back
     * with exactly these integers, for example minLatitude 52000000.
     */
    private static final String COMMON = "{\"modes\":[{\"id\":\"standard\",\"nameKey\":\"haf_map_mode_standard\"}],"
            + "\"boundingBoxes\":[{\"id\":\"region\",\"minLatitude\":52000000,\"minLongitude\":9000000,"
            + "\"maxLatitude\":53000000,\"maxLongitude\":10000000}]}";

    /** Fills the id tables from the common file, then reads the map configs with them. */
    private static MapConfigurations parse(String maps) {
        // Both tables are filled completely before the second Gson reads any map, so every id in
        // COMMON can be found while the map JSON is parsed.
        HashMap<String, MapMode> modes = new HashMap<>();
        HashMap<String, BoundingBox> boxes = new HashMap<>();
        MapCommons common = new Gson().fromJson(COMMON, MapCommons.class);
        for (MapMode mode : common.getModes()) {
            modes.put(mode.getId(), mode);
        }
        for (BoundingBox box : common.getBoundingBoxes()) {
            boxes.put(box.getId(), box);
        }
        // Only MapMode and BoundingBox values go through the id tables; every other field of
        // MapConfigurations is read by Gson's default reflection.
        Gson gson = new GsonBuilder()
                .registerTypeAdapter(MapMode.class, new MapModeDeserializer(modes))
                .registerTypeAdapter(BoundingBox.class, new BoundingBoxDeserializer(boxes))
                .create();
        return gson.fromJson(maps, MapConfigurations.class);
    }

    @Test
    public void aMobilityMapTakesItsModesAndBoxesFromTheCommonDefinitions() {
        MapConfigurations configs = parse("{\"map\":[{\"name\":\"mobilitymap\",\"modes\":[{\"id\":\"standard\"},"
                + "{\"id\":\"sat\",\"nameKey\":\"haf_map_mode_sat\",\"systemModeSatellite\":true}],"
                + "\"boundingBox\":{\"id\":\"region\"},\"boundingBoxMax\":{\"minLatitude\":1,\"minLongitude\":2,"
                + "\"maxLatitude\":3,\"maxLongitude\":4}}]}");
        Map map = configs.getMap().get(0);

        assertEquals("mobilitymap", map.getName());
        // The entry {"id":"standard"} carries no nameKey of its own, so this key can only have
        // come from the common definition.
        assertEquals("haf_map_mode_standard", map.getModes().get(0).getNameKey());
        // an entry that is more than an id is read as it stands
        assertEquals("sat", map.getModes().get(1).getId());
        assertEquals(Boolean.TRUE, map.getModes().get(1).systemModeSatellite);
        // The map's boundingBox gave only the id "region", so its minimum latitude is the common
        // box's 52000000.
        assertEquals(Integer.valueOf(52000000), map.getBoundingBox().getMinLatitude());
        // boundingBoxMax is a full literal with no id, so its own value 3 comes back rather than
        // anything from COMMON.
        assertEquals(Integer.valueOf(3), map.getBoundingBoxMax().getMaxLatitude());
    }

    @Test
    public void referencesShareOneDefinitionAndUnknownIdsStayEmpty() {
        MapConfigurations configs = parse("{\"map\":[{\"name\":\"a\",\"boundingBox\":{\"id\":\"region\"},\"modes\":[{\"id\":\"standard\"}]},"
                + "{\"name\":\"b\",\"boundingBox\":{\"id\":\"region\"},\"modes\":[{\"id\":\"night\"}]}]}");
        Map a = configs.getMap().get(0);
        Map b = configs.getMap().get(1);

        // Both maps name "region" and get the one object held in the table, not two equal copies,
        // so a change to one box shows in every map.
        assertSame(a.getBoundingBox(), b.getBoundingBox());
        // "night" is not in COMMON, so the entry stays in the list as null instead of being
        // dropped; positions in the mode list are kept.
        assertNull(b.getModes().get(0));
    }
}
