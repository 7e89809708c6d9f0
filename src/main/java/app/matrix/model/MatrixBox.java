/*
 * Plain mutable record: every field is public and set in the constructor, so readers use them
 * directly; endTime minus startTime gives the box's length in milliseconds.
 */
package app.matrix.model;

import android.graphics.Bitmap;

/**
 * One section of a connection in the matrix: its start and end time in milliseconds, a short
 * label, the product color and an optional small icon.
 */
public class MatrixBox {
    public long startTime;
    public long endTime;
    public String label;
    public int color;
    public Bitmap icon;

    public MatrixBox(long startTime, long endTime, String label, int color, Bitmap icon) {
        this.startTime = startTime;
        this.endTime = endTime;
        this.label = label;
        this.color = color;
        this.icon = icon;
    }
}
