/*
 * Hashes a text with a named MessageDigest algorithm. The text is encoded in the named charset
 * first, and the digest is written out as two lower-case hex digits per byte.
 */
package app.core.util;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Digests of texts, as lower-case hex (the HCI recorder names its files with them).
 */
public final class EncryptionUtils {

    private EncryptionUtils() {
    }

    /**
     * Lower-case hex of the digest (e.g. "SHA-1") of the text's bytes in the given charset.
     */
    public static String sha(String algorithm, String text, String charsetName) {
        try {
            byte[] digest = MessageDigest.getInstance(algorithm).digest(text.getBytes(Charset.forName(charsetName)));
            StringBuilder hex = new StringBuilder(digest.length * 2);
            for (byte b : digest) {
                // Masking with 0xff turns the signed byte into 0..255, so a byte of -1 prints as
                // "ff" rather than a sign-extended value.
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            // An unknown algorithm name comes out as an unchecked exception. An unknown charset
            // name already throws from Charset.forName above.
            throw new IllegalStateException(e);
        }
    }
}
