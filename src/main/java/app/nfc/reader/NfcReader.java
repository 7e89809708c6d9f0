/*
 * Concrete NFC reader that passes its context and callback on with result code 0.
 */
package app.nfc.reader;

import android.content.Context;

import app.location.input.LocationCallback;

public class NfcReader extends NfcReaderCore {
    public NfcReader(Context context, LocationCallback callback) {
        super(context, callback, 0);
    }
}
