/*
 * Maps a name character by character to a string of the same length that holds only ASCII letters,
 * digits, '.', '-' and '_'.
 */
package app.util.text;

/**
 * Turns a store name into a part of a file name.
 */
public final class NameSanitizer {

    private NameSanitizer() {
    }

    /** Every character other than a letter, a digit, '.', '-' or '_' becomes '_'. */
    public static String sanitizeName(String name) {
        // name must not be null. Example: "my store/ä" gives "my_store__", since the space, the
        // slash and the non-ASCII letter each become one underscore.
        StringBuilder result = new StringBuilder(name.length());
        for (int i = 0; i < name.length(); i++) {
            char c = name.charAt(i);
            boolean plain = (c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9')
                    || c == '.' || c == '-' || c == '_';
            result.append(plain ? c : '_');
        }
        return result.toString();
    }
}
