/*
 * Declares a connection section that also lists segments, with walk/bike/car flags, an IVGisType,
 * a tag and hint details.
 */
package app.push;

import de.talnolor.data.TalnolorDataTypes.IVGisType;

public interface Transfer extends ConnectionSection, SegmentList {
    Details getHint();

    boolean isBikeable();

    boolean isCarAllowed();

    boolean isWalkable();

    IVGisType getType();

    String getTransferTag();
}
