/*
 * Row for the departure or arrival stop of a section. It has no line color of its own: the line
 * above is taken from the previous row and the line below from the next.
 */
package app.calrotro.details;

import app.push.ConnectionSection;
import app.push.StopInfo;
import app.push.Trip;
import app.tracking.api.EventSink;

import de.talnolor.data.TalnolorDataTypes;
import de.talnolor.data.TalnolorDataTypes.LineStyle;
import de.talnolor.ui.view.perl.PerlView;

public class StopTimeItem extends ConnectionListItem {
    public final ConnectionSection section;
    public final boolean departure;
    public final boolean highlighted;
    public final EventSink formatter;

    public StopTimeItem(ConnectionSection section, boolean departure, boolean highlighted,
                        EventSink formatter) {
        this.section = section;
        this.departure = departure;
        this.highlighted = highlighted;
        this.formatter = formatter;
    }

    @Override
    public int getViewType() {
        return departure ? 1 : 2;
    }

    /**
     * With no neighbour the color is 0 and the style NONE. JourneySectionBuilder always puts a
     * section row between two stop rows; without it, two adjacent stop rows would keep asking each
     * other.
     */
    @Override
    public int getUpperLineColor() {
        return previous != null ? previous.getLowerLineColor() : 0;
    }

    @Override
    public int getLowerLineColor() {
        return next != null ? next.getUpperLineColor() : 0;
    }

    /**
     * A departure marker takes the line below, which is the ride it starts. An arrival marker
     * takes the line above, which is the ride it ends.
     */
    @Override
    public int getMarkerColor() {
        return departure ? getLowerLineColor() : getUpperLineColor();
    }

    @Override
    public LineStyle getUpperLineStyle() {
        return previous != null ? previous.getLowerLineStyle() : LineStyle.NONE;
    }

    @Override
    public LineStyle getLowerLineStyle() {
        return next != null ? next.getUpperLineStyle() : LineStyle.NONE;
    }

    @Override
    public PerlView.MarkerStyle getMarkerStyle() {
        return PerlView.MarkerStyle.BIG;
    }

    /**
     * Only trip sections count here. A cancelled connection sets highlighted instead.
     */
    public boolean isCancelled() {
        return section instanceof Trip
                && ((Trip) section).getProblemState() == TalnolorDataTypes.ProblemState.CANCEL;
    }

    public final StopInfo getStopTime() {
        return departure ? section.getDepartureStop() : section.getArrivalStop();
    }
}
