/*
 * Stand-in for the QR-code scanner (another module) that the "departure_qrcode" menu entry asks
 * for a code by the action de.talnolor.actions.QRCODE. A scanner needs a camera, which can't be
 * had here: this activity returns the link that its intent hands it in de.talnolor.extras.QR_CODE
 * (a test's scan) and otherwise cancels.
 */
package de.talnolor.qrcode;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class QrCodeScannerActivity extends Activity {

    static final String EXTRA_QR_CODE = "de.talnolor.extras.QR_CODE";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String link = getIntent().getStringExtra(EXTRA_QR_CODE);
        if (link != null) {
            setResult(RESULT_OK, new Intent().putExtra(EXTRA_QR_CODE, link));
        } else {
            setResult(RESULT_CANCELED);
        }
        finish();
    }
}
