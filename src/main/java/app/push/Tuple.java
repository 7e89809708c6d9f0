/*
 * Holds a mutable pair of strings.
 */
package app.push;

public class Tuple {
    public String first;
    public String second;

    public Tuple(String first, String second) {
        this.first = first;
        this.second = second;
    }
}
