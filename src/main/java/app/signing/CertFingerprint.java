/*
 * Immutable pair of two non-null strings, digest and fingerprint, that is compared, hashed and
 * printed by both fields together.
 */
package app.signing;

public class CertFingerprint {
    public final String digest;
    public final String fingerprint;

    public CertFingerprint(String digest, String fingerprint) {
        // Rejecting null here lets equals and hashCode call methods on both fields without further
        // checks.
        if (digest == null || fingerprint == null)
            throw new IllegalArgumentException("Neither digest nor fingerprint can be null");
        this.digest = digest;
        this.fingerprint = fingerprint;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof CertFingerprint)) return false;

        CertFingerprint that = (CertFingerprint) o;
        return digest.equals(that.digest) && fingerprint.equals(that.fingerprint);
    }

    @Override
    public int hashCode() {
        int result = digest.hashCode();
        result = 31 * result + fingerprint.hashCode();
        return result;
    }

    @Override
    public String toString() {
        // Example: digest "A" and fingerprint "B" print as A|B.
        return String.format("%s|%s", digest, fingerprint);
    }
}
