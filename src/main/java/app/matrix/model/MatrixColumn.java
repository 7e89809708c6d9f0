/*
 * Only the box list comes through the constructor and is held as given; the three texts stay null
 * until assigned.
 */
package app.matrix.model;

import java.util.ArrayList;

/**
 * One connection in the matrix: its section boxes in order plus the duration, changes and price
 * texts shown with the column.
 */
public class MatrixColumn {
    public ArrayList<MatrixBox> boxes;
    public String durationText;
    public String changesText;
    public String priceText;

    public MatrixColumn(ArrayList<MatrixBox> boxes) {
        this.boxes = boxes;
    }
}
