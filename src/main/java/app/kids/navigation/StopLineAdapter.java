/*
 * Shows a trip's stops as a vertical line diagram using the haf_view_stop_line_simple layout. The
 * constructor builds one StopLineItem per stop, marking the first and last and giving every row
 * the color from the IdHolder. bindItemView then sets each row's name and the PerlView line
 * segments from those flags.
 */
package app.kids.navigation;

import de.talnolor.data.TalnolorDataTypes;

import android.graphics.Typeface;
import android.view.View;
import android.widget.TextView;

import app.holder.IdHolder;
import app.push.Trip;
import app.ui.wrapadapter.LayoutAdapter;

import de.talnolor.android.R;
import de.talnolor.data.TalnolorDataTypes.LineStyle;
import de.talnolor.ui.view.perl.PerlView;

import java.util.ArrayList;
import java.util.List;

public class StopLineAdapter extends LayoutAdapter {
    public final List<StopLineItem> items;

    public StopLineAdapter(IdHolder entryPoint, Trip journey) {
        super(R.layout.haf_view_stop_line_simple);

        // throw null raises a NullPointerException before any item is built.
        if (entryPoint == null) {
            throw null;
        }

        ArrayList<StopLineItem> stops = new ArrayList<>(journey.getStopCount());
        for (int i = 0; i < journey.getStopCount(); i++) {
            // Example: with 3 stops the flags are first, neither, last. A single stop is both
            // first and last.
            stops.add(new StopLineItem(journey.getStop(i).getLocation().getName(), i == 0, i == journey.getStopCount() - 1, entryPoint.value));
        }
        this.items = stops;
    }

    @Override
    public void bindItemView(View itemView, int position) {
        StopLineItem item = items.get(position);

        TextView stopText = itemView.findViewById(de.talnolor.common.R.id.text_stop_name);
        // Views missing from the inflated layout are skipped.
        if (stopText != null) {
            stopText.setText(item.name);
            // Style 0 is Typeface.NORMAL, so only the final stop's name is bold.
            stopText.setTypeface(null, item.isLast ? Typeface.BOLD : 0);
        }

        PerlView perl = itemView.findViewById(de.talnolor.common.R.id.perl);
        if (perl != null) {
            perl.setColor(item.color);
            // No line is drawn above the first stop or below the last, so the line starts and ends
            // at the terminals. A single-stop trip gets no lines and a big marker.
            perl.setUpperLineStyle(item.isFirst ? TalnolorDataTypes.LineStyle.NONE : TalnolorDataTypes.LineStyle.SOLID);
            perl.setLowerLineStyle(item.isLast ? TalnolorDataTypes.LineStyle.NONE : TalnolorDataTypes.LineStyle.SOLID);
            perl.setMarkerStyle(item.isLast ? PerlView.MarkerStyle.BIG : PerlView.MarkerStyle.SMALL);
        }
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }
}
