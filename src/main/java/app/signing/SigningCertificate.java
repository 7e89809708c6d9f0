/*
 * Pairs a certificate alias with a boolean flag named trusted, both fixed at construction.
 */
package app.signing;

public class SigningCertificate {
    public final String alias;
    public final boolean trusted;

    public SigningCertificate(String alias, boolean trusted) {
        this.alias = alias;
        this.trusted = trusted;
    }
}
