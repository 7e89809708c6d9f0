/*
 * Holds an id, label, name and x/y position, and orders keys by ascending id.
 */
package app.push;

public class RouteKey implements Comparable {

    public final int id;
    public final String label;
    public final String name;
    public final int x;
    public final int y;

    /**
     * Параметры label1 и iconRes не сохраняются.
     */
    public RouteKey(String label1, int id, String name, String label, int iconRes, int x, int y) {
        this.id = id;
        this.name = name;
        this.label = label;
        this.x = x;
        this.y = y;
    }

    public int compareTo(Object other) {
        // Subtracting the ids orders 3 before 7, giving -4. Comparing with a non-RouteKey throws
        // ClassCastException.
        return this.id - ((RouteKey) other).id;
    }

    public String toKeyString() {
        // Example: x 3, y 4 and id 7 give "3,4,7".
        return String.valueOf(this.x) + "," + String.valueOf(this.y) + "," + String.valueOf(this.id);
    }
}
