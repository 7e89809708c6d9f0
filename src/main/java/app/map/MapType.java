/*
 * Map display types with numeric codes; BY_CODE finds a constant by its code, so 1 gives
 * SATELLITE, and toString prints the code.
 */
package app.map;

import android.util.SparseArray;

public enum MapType {

    NORMAL(0),
    SATELLITE(1),
    EMPTY(2);

    public final int code;
    
    public static SparseArray<MapType> BY_CODE = new SparseArray<>();
    
    static {
        for (MapType s : MapType.values()) {
            BY_CODE.put(s.code, s);
        }
    }

    MapType(int code) {
        this.code = code;
    }

    @Override
    public String toString() {
        StringBuilder out = new StringBuilder();
        out.append(code);
        return out.toString();
    }
}
