/*
 * A value key for map hints: two keys are equal when both the type and the key string match.
 */
package app.map.layer;

import de.talnolor.data.TalnolorDataTypes;

/**
 * Key of a map hint, made of its type and a string key
 */
public class MapHintKey {
    public TalnolorDataTypes.MapHintType type;
    public String key;

    public MapHintKey(TalnolorDataTypes.MapHintType type, String key) {
        this.type = type;
        this.key = key;
    }

    @Override
    public boolean equals(Object other) {
        boolean res = false;
        if (!(other instanceof MapHintKey)) {
            return res;
        }
        MapHintKey otherKey = (MapHintKey) other;
        return type.equals(otherKey.type) && key.equals(otherKey.key);
    }

    @Override
    public int hashCode() {
        // Hashing only the key string keeps equal objects on equal hashes; a null key makes
        // hashCode and equals throw.
        return key.hashCode();
    }
}
