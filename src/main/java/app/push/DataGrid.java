/*
 * Holds a named grid of Options cells that is addressed by row and then by column.
 */
package app.push;

import android.util.SparseArray;

public class DataGrid {
    public SparseArray<SparseArray<Options>> cells;
    public String name;
    public int columns;
    public int rows;

    public DataGrid(String name, String label, int rows, int columns) {
        this.name = name;
        this.rows = rows;
        this.columns = columns;
        // Each row from 0 to rows-1 starts with an empty column map sized for the column count.
        // Cells remain absent until something puts them.
        this.cells = new SparseArray<>(rows);
        for (int i = 0; i < rows; i++) {
            this.cells.put(i, new SparseArray(columns));
        }
    }
}
