package app.tariff;

import android.view.ViewStub;

/**
 * Inflate either an empty header view (hiding the element) or a viable header view into the given
 * view stub.
 */
public abstract class HeaderStubBinder {
    /**
     * Implementations either hide the stub or inflate a header into it.
     */
    public abstract void inflateHeader(ViewStub headerStub);
}
