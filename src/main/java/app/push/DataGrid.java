package app.push;

import android.util.SparseArray;

/**
 * Разреженная таблица Options. Строки от 0 до rows-1 создаются сразу, ячейки в них пусты.
 */
public class DataGrid {
    public SparseArray<SparseArray<Options>> cells;
    public String name;
    public int columns;
    public int rows;

    public DataGrid(String name1, String label, int rows1, int columns2) {
        this.name = name1;
        this.rows = rows1;
        this.columns = columns2;
        // Ёмкость лишь подсказка, она не ограничивает индексы. При rows≤0 строк нет.
        this.cells = new SparseArray<>(rows1);
        for (int i = 0; i < rows1; i++) {
            this.cells.put(i, new SparseArray(columns2));
        }
    }
}
