/*
 * Presents the attribute list of one connection row as an IndexedList of Attribute items. The list
 * sits at readInt(58) plus column 18 of the row that readIntAt picks: a short count, then one
 * short string offset per entry. Each string gives a two-character key and, from character 5 on, a
 * value. A priority comes from the reader-wide AttributePrios map, which the first get parses once
 * and caches on the reader.
 */
package app.journey.binary;

import app.push.Holder;
import app.push.IndexedList;
import app.push.TripInfo;
import app.journey.data.Attribute;
import app.journey.data.TaggedItem;

import java.util.Hashtable;

public class ConnectionProvider implements IndexedList<TripInfo> {
    public BinaryReader reader;
    public int index;
    public int offset;

    public ConnectionProvider(BinaryReader p_reader, int p_index, int p_offset) {
        reader = p_reader;
        index = p_index;
        offset = p_offset;
    }

    @Override
    public int size() {
        return reader.readShort(reader.readInt(58) + reader.readIntAt(index, offset, 18));
    }

    @Override
    public Holder<TripInfo> get(int position) {
        // Entries follow the count short, 2 bytes each.
        int stringOffset = reader.readShort(position * 2 + (reader.readInt(58) + reader.readIntAt(index, offset, 18) + 2) + 0);
        String p = reader.readString(stringOffset);
        // Characters 2 to 4 are skipped; a string shorter than 5 characters throws
        // StringIndexOutOfBoundsException.
        String k = p.substring(0, 2);
        String v = p.substring(5);

        int prio = -1;
        if (reader.attributePrios == null) {
            // The map is stored before parsing, so a missing or empty AttributePrios is not looked
            // up again.
            reader.attributePrios = new Hashtable<>();
            Hashtable<String, String> attrs = reader.readAttributes();
            if (attrs != null) {
                String attrsString = attrs.get("AttributePrios");
                if (attrsString != null) {
                    // Parses items separated by '*': the two key characters after the star, one
                    // skipped character, then the value up to the next star. For example,
                    // *AB:5*CD:7 gives AB=5 and CD=7; a value that is not a number is dropped.
                    int index = attrsString.indexOf("*", 0);
                    while (index != -1) {
                        String metaK = attrsString.substring(index + 1, index + 3);
                        int endIndex = attrsString.indexOf("*", index + 4);
                        String metaV = null;
                        if (endIndex == -1) {
                            metaV = attrsString.substring(index + 4, attrsString.length());
                        } else {
                            metaV = attrsString.substring(index + 4, endIndex);
                        }
                        try {
                            reader.attributePrios.put(metaK, Integer.valueOf(metaV));
                        } catch (Exception _e) {
                        }
                        index = endIndex;
                    }
                }
            }
        }
        // Keys without a priority keep -1.
        Integer prios = reader.attributePrios.get(k);
        if (prios != null) {
            prio = prios.intValue();
        }
        return new TaggedItem<>(new Attribute(k, v, prio));
    }

}
