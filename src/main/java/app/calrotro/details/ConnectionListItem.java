/*
 * Base of the rows in the connection details list. Each row is doubly linked to its neighbours and
 * reports the colors and styles that PerlView draws above, at and below its marker.
 */
package app.calrotro.details;

import de.talnolor.data.TalnolorDataTypes.LineStyle;
import de.talnolor.ui.view.perl.PerlView;

public abstract class ConnectionListItem implements TypedItem {
    public ConnectionListItem previous;
    public ConnectionListItem next;

    /**
     * Links both ways, and previous must not be null. The inner call returns at once because
     * this.previous already matches.
     */
    public void linkPrevious(ConnectionListItem previous) {
        if (this.previous == previous) {
            return;
        }
        this.previous = previous;
        if (previous.next != this) {
            previous.next = this;
            this.linkPrevious(previous);
        }
    }

    public abstract int getUpperLineColor();

    public abstract int getLowerLineColor();

    public abstract int getMarkerColor();

    public abstract LineStyle getUpperLineStyle();

    public abstract LineStyle getLowerLineStyle();

    public abstract PerlView.MarkerStyle getMarkerStyle();
}
