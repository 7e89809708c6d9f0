/*
 * A header binder that hides the stub with GONE instead of inflating it, so the screen shows no
 * header.
 */
package app.tariff;

import android.view.View;
import android.view.ViewStub;

import app.util.ViewUtils;

public final class HiddenHeaderBinder extends HeaderStubBinder {

    @Override
    public void inflateHeader(ViewStub headerStub) {
        ViewUtils.setVisibilityOr(headerStub, false, View.GONE);
    }
}
