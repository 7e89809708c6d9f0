/*
 * Static wrappers: encode passes the bytes to android.util.Base64 with NO_WRAP, and hash passes
 * the text to EncryptionUtils.sha with the MD5 algorithm name and the UTF-8 charset.
 */
package app.util;

import android.util.Base64;

import app.core.util.EncryptionUtils;

/**
 * Turns bytes into text that can travel in a request, and strings into hash keys.
 */
public class StringUtils {

    /**
     * Base64 text of the bytes, on one line.
     */
    public static String encode(byte[] data) {
        // NO_WRAP leaves out the line breaks that the default flags would insert.
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }

    /**
     * Lower-case hex of the MD5 digest of the UTF-8 bytes of the text.
     */
    public static String hash(String text) {
        return EncryptionUtils.sha("MD5", text, "UTF-8");
    }
}
