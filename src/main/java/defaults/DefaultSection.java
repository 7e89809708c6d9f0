/*
 * Placeholder transfer section that reuses every DefaultConnection answer and adds empty transfer
 * data: no segments, no hint or tag, an unknown type and every travel-mode flag false.
 */
package defaults;

import de.talnolor.data.TalnolorDataTypes;

import app.push.Details;
import app.push.NavigationElement;
import app.push.Transfer;

import de.talnolor.data.TalnolorDataTypes.IVGisType;

import java.util.Vector;

public class DefaultSection extends DefaultConnection implements Transfer {
    @Override
    public void setSegments(Vector<NavigationElement> vector) {
    }

    @Override
    public Details getHint() {
        return null;
    }

    @Override
    public TalnolorDataTypes.IVGisType getType() {
        // The type is the UNKNOWN constant, not null.
        return TalnolorDataTypes.IVGisType.UNKNOWN;
    }

    @Override
    public String getTransferTag() {
        return null;
    }

    @Override
    public Vector<NavigationElement> getSegments() {
        return null;
    }

    @Override
    public boolean hasSegments() {
        return false;
    }

    @Override
    public boolean isWalkable() {
        return false;
    }

    @Override
    public boolean isBikeable() {
        return false;
    }

    @Override
    public boolean isCarAllowed() {
        return false;
    }
}
