package app.util;

/**
 * Stand-in for the first commit's app/util/StringDecoder, which decodes the strings that the
 * code hides (HCI checksum salt, basic-auth user and password in the config). The project's
 * rules allow no working decoder, so that file stays out of the build and this one lets its
 * callers (HciClient, HttpRequestTask) compile: it decodes nothing. Null stays null, as in the
 * original; any other value is refused.
 */
public final class StringDecoder {

    public static final String decode( String encodedString ) {
        if ( encodedString != null ) {
            throw new UnsupportedOperationException( "hidden strings are not decoded" );
        }

        return null;
    }
}
