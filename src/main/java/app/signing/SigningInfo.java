/*
 * Groups a list of signing certificates with a set of fingerprints; the constructor stores both
 * references as given, without copying.
 */
package app.signing;

import java.util.List;
import java.util.Set;

public class SigningInfo {
    public final List<SigningCertificate> certificates;
    public final Set<CertFingerprint> digests;

    public SigningInfo(List<SigningCertificate> certificates, Set<CertFingerprint> digests) {
        this.certificates = certificates;
        this.digests = digests;
    }
}
