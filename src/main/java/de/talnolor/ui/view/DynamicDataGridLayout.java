/*
 * Builds a grid of TextViews from a DataGrid, one per non-null cell. Each cell uses either a
 * layout inflated from a resource id or a plain default TextView. setLayoutForColumn records
 * per-column layouts in columnLayouts, which setDataGrid reads, so it has to be called before
 * setDataGrid to take effect. setDataGrid removes all previous children and rebuilds the grid.
 */
package de.talnolor.ui.view;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.gridlayout.widget.GridLayout;

import app.push.DataGrid;
import app.push.Options;
import app.util.ViewUtils;

import de.talnolor.R;

import java.util.HashMap;

/**
 * Layout for displaying a data matrix.
 * <p>
 * Allows {@link Options} objects to specify a layout for different columns
 */
public class DynamicDataGridLayout extends GridLayout {

    public DataGrid dataGrid;

    public HashMap<Integer, Integer> columnLayouts = new HashMap<>();

    public DynamicDataGridLayout(Context context) {
        super(context);
    }

    public void setDataGrid(DataGrid dataGrid) {
        this.dataGrid = dataGrid;
        removeAllViews();

        if (this.dataGrid != null) {
            // The grid's column count comes from dataGrid.rows and its row count from
            // dataGrid.columns. Below, x becomes the grid row spec, and y becomes the grid column
            // and the key into columnLayouts.
            setColumnCount(dataGrid.rows);
            setRowCount(dataGrid.columns);

            for (int x = 0; x < dataGrid.columns; x++) {
                for (int y = 0; y < dataGrid.rows; y++) {
                    Options option = dataGrid.cells.get(y).get(x);
                    if (option == null) {
                        continue;
                    }

                    TextView view = null;
                    if (columnLayouts.containsKey(y) || option.flags != 0) {
                        LayoutInflater layoutInflater = LayoutInflater.from(getContext());
                        // A nonzero option.flags is used as the layout resource and wins over the
                        // column layout. The result is used only if it is a TextView whose id is
                        // R.id.text; otherwise the default TextView below is created.
                        View inflatedView = layoutInflater.inflate(option.flags != 0 ? option.flags : columnLayouts.get(y), null, false);
                        if (inflatedView != null && inflatedView instanceof TextView && inflatedView.getId() == R.id.text) {
                            view = (TextView) inflatedView;
                        }
                    }

                    if (view == null) {
                        view = new TextView(getContext());
                        view.setGravity(Gravity.TOP | Gravity.LEFT);
                        // Minimum width of 80 dp converted to pixels.
                        view.setMinWidth((int) (80 * getContext().getResources().getDisplayMetrics().density));
                    }

                    ViewUtils.setText(view, option.notes.get(0));
                    if (option.maxChanges != 0) {
                        view.setCompoundDrawablesWithIntrinsicBounds(0, option.maxChanges, 0, 0);
                    }

                    GridLayout.LayoutParams layoutParams;
                    if (option.factor > 0) {
                        // A positive factor gives a single-column span weighted by factor;
                        // otherwise minChanges is the span, with no weight.
                        layoutParams = new GridLayout.LayoutParams(spec(x), spec(y, 1, option.factor));
                    } else {
                        layoutParams = new GridLayout.LayoutParams(spec(x), spec(y, option.minChanges, 0.0F));
                    }

                    layoutParams.setGravity(Gravity.FILL);


                    // Spanning cells, and unweighted cells in the last column, get a width of 0 so
                    // their text does not widen the columns; FILL gravity then stretches them over
                    // the space they span.
                    if (option.minChanges > 1 || option.factor <= 0 && y == dataGrid.rows - 1) {
                        layoutParams.width = 0;
                    }

                    view.setLayoutParams(layoutParams);

                    addView(view);
                }
            }
        }
    }

    public void setLayoutForColumn(int column, int layout) {
        columnLayouts.put(column, layout);
    }
}
