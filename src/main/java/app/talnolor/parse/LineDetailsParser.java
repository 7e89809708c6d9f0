/*
 * Extracts line details from a result that holds exactly one frame of the line-details type and
 * wraps the line and its common data in a LineProductProvider. A null result, a frame count other
 * than one, or another result type all give null.
 */
package app.talnolor.parse;

import app.talnolor.convert.LineProductProvider;

import de.talnolor.hci.model.HCICommon;
import de.talnolor.hci.model.HCILine;
import de.talnolor.hci.model.HCIResult;
import de.talnolor.hci.model.HCIServiceResultFrame;
import de.talnolor.hci.model.HCIServiceResult_LineDetails;

public class LineDetailsParser {
    public LineProductProvider parseLineDetails(HCIResult res) {
        if (res == null)
            return null;

        if (res.getSvcResL().size() == 0)
            return null;

        // More than one frame is rejected as well, so only a single-frame response counts.
        if (res.getSvcResL().size() != 1)
            return null;

        HCIServiceResultFrame f = res.getSvcResL().get(0);

        if (f.getRes() instanceof HCIServiceResult_LineDetails) {
            HCICommon hcicommon = ((HCIServiceResult_LineDetails) f.getRes()).getCommon();
            HCILine l = ((HCIServiceResult_LineDetails) f.getRes()).getLine();

            return new LineProductProvider(l, hcicommon);
        }

        return null;
    }
}
