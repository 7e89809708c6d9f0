/*
 * Holds an immutable, serializable pair of strings, first and second.
 */
package app.push;

import java.io.Serializable;

public class NamedPair implements Serializable {
    public final String first;
    public final String second;

    public NamedPair(String first, String second) {
        this.first = first;
        this.second = second;
    }
}
