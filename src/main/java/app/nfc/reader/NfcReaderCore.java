/*
 * Abstract middle layer of the NFC reader chain; it hands its constructor arguments unchanged to
 * NfcReaderBase.
 */
package app.nfc.reader;

import android.content.Context;

import app.location.input.LocationCallback;

public abstract class NfcReaderCore extends NfcReaderBase {
    public NfcReaderCore(Context context, LocationCallback handler, int resultCode) {
        super(context, handler, resultCode);
    }
}
