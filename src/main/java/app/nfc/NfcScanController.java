/*
 * Connects NFC tag scanning to a location callback. The constructor builds an NfcReader whose
 * callback is the inner TagLocationCallback, then wraps that reader in an NfcTagListener bound to
 * the host screen. When the reader reports a location, the callback dismisses the dialog if one is
 * set and passes the location to the stored listener. DismissCallback, once attached to a dialog,
 * turns NFC dispatch off when that dialog closes.
 */
package app.nfc;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

import app.base.ScreenHost;
import app.location.input.LocationCallback;
import app.nfc.reader.NfcReader;

import de.talnolor.data.Location;
import de.talnolor.input.nfc.NfcTagListener;

public class NfcScanController {
    public Context context;
    public Dialog dialog;
    public LocationCallback listener;
    public int resultCode;
    public NfcTagListener tagListener;

    public class TagLocationCallback implements LocationCallback {
        private TagLocationCallback() {
            super();
        }

        @Override
        public void selectLocation(Location location, int code) {
            // The constructor never sets dialog, so it may still be null here.
            if(NfcScanController.this.dialog != null) {
                NfcScanController.this.dialog.dismiss();
            }

            // The code from the reader is dropped; the listener always gets the resultCode given
            // to the controller.
            NfcScanController.this.listener.selectLocation(location, NfcScanController.this.resultCode);
        }
    }

    public class DismissCallback implements DialogInterface.OnDismissListener {
        public DismissCallback() {
            super();
        }

        @Override
        public void onDismiss(DialogInterface dialogInterface) {
            NfcScanController.this.tagListener.disableNfcDispatch();
        }
    }

    public NfcScanController(ScreenHost activity, LocationCallback listener, int resultCode) {
        super();
        Context context = activity.getContext();
        this.context = context;
        this.listener = listener;
        this.resultCode = resultCode;
        NfcReader reader = new NfcReader(context, new TagLocationCallback());
        this.tagListener = new NfcTagListener(activity, reader);
    }
}
