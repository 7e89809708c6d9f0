/*
 * Simple row that displays a fixed piece of text.
 */
package app.stationtable3;

import de.talnolor.android.R;

public class StationTableText implements StationTableItem {
    public final CharSequence text;

    public StationTableText(CharSequence text) {
        this.text = text;
    }

    @Override
    public int getLayoutId() {
        return R.layout.haf_view_stationtable_text;
    }
}
