/*
 * Holds two final string references; the constructor accepts null for either.
 */
package app.push;

public class NamePair {

    public final String first;

    public final String second;


    public NamePair(String first, String second) {
        this.first = first;
        this.second = second;
    }
}
