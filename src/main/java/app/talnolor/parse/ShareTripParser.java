/*
 * Turns a share-trip response into a NamePair of its subject and text. It throws
 * IllegalArgumentException for a null or empty result, for any frame that reports a service error,
 * or when the first frame does not hold a share-trip result.
 */
package app.talnolor.parse;

import app.push.NamePair;

import de.talnolor.hci.model.HCIResult;
import de.talnolor.hci.model.HCIServiceError;
import de.talnolor.hci.model.HCIServiceResult;
import de.talnolor.hci.model.HCIServiceResultFrame;
import de.talnolor.hci.model.HCIServiceResult_ShareTrip;

public class ShareTripParser {

    public NamePair parseShareTrip(HCIResult result) {
        if (result == null || result.getSvcResL().size() == 0) {
            throw new IllegalArgumentException("HCIResult must not be null");
        }
        for (HCIServiceResultFrame serviceResult : result.getSvcResL()) {
            if (serviceResult.getErr() != HCIServiceError.OK) {
                throw new IllegalArgumentException("HCI service error");
            }
        }
        // Only the first frame's result is read, although every frame's error was checked above.
        HCIServiceResult aResult = result.getSvcResL().get(0).getRes();
        if (!(aResult instanceof HCIServiceResult_ShareTrip)) {
            throw new IllegalArgumentException("Expected HCIServiceResult_ShareTrip");
        }
        HCIServiceResult_ShareTrip shareTrip = (HCIServiceResult_ShareTrip) aResult;

        return new NamePair(shareTrip.getSubject(), shareTrip.getText());
    }

}
