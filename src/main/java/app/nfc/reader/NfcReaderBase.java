/*
 * Abstract root of the NFC reader chain; its constructor takes a context, callback and result
 * code.
 */
package app.nfc.reader;

import android.content.Context;

import app.location.input.LocationCallback;

public abstract class NfcReaderBase {
    public NfcReaderBase(Context context, LocationCallback handler, int resultCode) {
        super();
    }
}
