/*
 * Binds a list of Stop entries into rows of one fixed item layout, for the alternatives dialog
 * that NavigateFragment opens. Each row shows the entry's short line name, an arrow and direction
 * text when a direction exists, and a bottom divider.
 */
package app.kids.navigate;

import android.view.View;
import android.widget.TextView;

import app.push.Stop;
import app.ui.wrapadapter.LayoutAdapter;
import app.util.ViewUtils;

import de.talnolor.android.R;

import java.util.List;

public class AlternativeJourneyAdapter extends LayoutAdapter {

    public final List<Stop> journeys;

    public AlternativeJourneyAdapter(List<Stop> journeys) {
        super(R.layout.haf_view_alternative_journey_item);
        this.journeys = journeys;
    }

    @Override
    public void bindItemView(View view, int position) {
        Stop journey = journeys.get(position);
        // The bottom divider is shown for every item except the last one
        boolean hasNext = position < getItemCount() - 1;

        ViewUtils.setText((TextView) view.findViewById(de.talnolor.common.R.id.text_line_name), (CharSequence) journey.getIcon().getShortText());
        // With no direction the arrow is set to GONE rather than left pointing at an empty
        // direction field.
        ViewUtils.setVisibilityOr(view.findViewById(de.talnolor.common.R.id.text_arrow), journey.getDirection() != null, View.GONE);
        ViewUtils.setTextAndDescription((TextView) view.findViewById(de.talnolor.common.R.id.text_direction), journey.getDirection(), null);
        ViewUtils.setVisibilityOr(view.findViewById(de.talnolor.common.R.id.divider_bottom), hasNext, View.GONE);
    }

    @Override
    public int getItemCount() {
        // The row count is the list's size at call time, so the divider rule above follows the
        // same list.
        return journeys.size();
    }
}
