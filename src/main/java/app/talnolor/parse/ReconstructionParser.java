/*
 * Builds a connection from a reconstruction response. A TalnolorConnection is returned only when
 * the result holds exactly one frame of the reconstruction type with at least one outbound
 * connection. In every other case, including a null result, the method returns null.
 */
package app.talnolor.parse;

import app.talnolor.convert.TalnolorConnection;
import app.push.Connection;

import de.talnolor.hci.model.HCIResult;
import de.talnolor.hci.model.HCIServiceResultFrame;
import de.talnolor.hci.model.HCIServiceResult_Reconstruction;

public class ReconstructionParser {

    public Connection parseReconstruction(HCIResult res) {
        if (res != null && res.getSvcResL().size() == 1) {
            HCIServiceResultFrame firstframe =
                    res.getSvcResL().get(0);
            if (firstframe.getRes() instanceof HCIServiceResult_Reconstruction) {

                HCIServiceResult_Reconstruction recon =
                        (HCIServiceResult_Reconstruction) firstframe.getRes();

                if (recon != null && recon.getOutConL().size() > 0)
                    return new TalnolorConnection(recon);

            }
        }
        return null;
    }
}
