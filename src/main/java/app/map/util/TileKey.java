package app.map.util;

/**
 * Ordering is by name, then column, then row, then level, matching the fields compared in equals.
 */
public class TileKey implements Comparable {

    public final String name;

    public final int column, row, level;

    public Object tag;

    public TileKey(String name, int column, int row, int level) {
        this.name = name;
        this.column = column;
        this.row = row;
        this.level = level;
    }

    /**
     * Field differences are subtracted directly, so values far apart in sign can overflow and flip
     * the order.
     */
    public int compareTo(Object obj) {
        TileKey that = (TileKey) obj;
        int result = 0;
        if (!name.equals(that.name)) {
            result = name.compareTo(that.name);
            return result;
        }
        else {
            if (column == that.column && row == that.row) {
                return level - that.level;
            }
            else
                result = (column - that.column == 0) ? (row - that.row) : (column - that.column);
            return result;
        }
    }

    public boolean equals(Object obj) {

        if (obj == this) {
            return true;
        }
        if (obj == null || !(obj instanceof TileKey)) {
            return false;
        }
        TileKey that = (TileKey) obj;
        return name.equals(that.name) && row == that.row && column == that.column && level == that.level;
    }

    public int hashCode() {
        // Each field is folded in by multiplication, so a column, row or level of -37 makes the
        // hash zero.
        int hash = (name.hashCode() + 37) * 17;
        hash = (column + 37) * hash;
        hash = (row + 37) * hash;
        hash = (level + 37) * hash;
        return hash;
    }

    public String toString() {
        return name + "/" + column + "/" + row + "/" + level;
    }

}
