/*
 * Outcome codes with fixed integers; byCode maps each integer back to its constant and is filled
 * once when the enum loads.
 */
package app.map.util;

import android.util.SparseArray;

public enum Result {

    SUCCESS(0),
    FAIL(1),
    NOT_NEEDED(2);

    public final int code;

    private Result(int code) {
        this.code = code;
    }

    public static SparseArray<Result> byCode = new SparseArray<>();

    static {
        for (Result result : values())
            byCode.put(result.code, result);
    }

}
