/*
 * Extends BaseAdapter with an abstract getRowView that builds a row view from an optional
 * convertView and its parent.
 */
package app.connection.details;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

public abstract class RowViewAdapter extends BaseAdapter {

    public abstract View getRowView(View convertView, ViewGroup parent);

}
