/*
 * Data for one stop row. StopLineAdapter sets the flags that mark the line's ends and gives every
 * row the same color.
 */
package app.kids.navigation;

public class StopLineItem {
    public boolean isFirst;
    public boolean isLast;
    public int color;
    public String name;

    public StopLineItem(String name, boolean isFirst, boolean isLast, int color) {
        this.name = name;
        this.isFirst = isFirst;
        this.isLast = isLast;
        this.color = color;
    }
}
