package app.util;

import android.util.Base64;

import i.r.a;

/**
 * Decoder für verschleierte Strings
 */
public final class StringDecoder {

    /**
     * Dekodiert einen Base64-kodierten, verschleierten String. Gibt null zurück, wenn der String null ist.
     */
    public static final String decode( String encodedString ) {
        // Null in gives null out.
        if ( encodedString != null ) {
            byte[] bytes = encodedString.getBytes( a.a );
            byte[] result = decodeBytes( bytes );
            return new String( result, a.a );
        }

        return null;
    }

    private static byte[] decodeBytes( byte[] bytes ) {
        // decode from Base64 into the temporary `decodedBytes` array
        byte[] decodedBytes = Base64.decode( bytes, Base64.DEFAULT );
        byte[] resultBytes = new byte[decodedBytes.length];

        // undo the XOR chain, each byte is combined with the previous Base64-decoded byte
        resultBytes[0] = (byte) (decodedBytes[0] - 0x55);

        for ( int i = 1, max = decodedBytes.length - 1; i <= max; i++ ) {
            // Each byte is XORed with the previous encoded byte, not the previous result, so the
            // chain can be undone in one pass.
            resultBytes[i] = (byte) (decodedBytes[i] ^ decodedBytes[i - 1]);
        }

        // .. all that's left is an inplace subtraction with another static value
        for ( int i = 0, max = resultBytes.length - 1; i <= max; i++ ) {
            // A constant offset is subtracted from every byte as the final step, with byte
            // overflow wrapping.
            resultBytes[i] = (byte) (resultBytes[i] - 0x03);
        }
        return resultBytes;
    }
}
