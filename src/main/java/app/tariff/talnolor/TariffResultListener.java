/*
 * Listener contract for tariff searches, adding onTariffData for the result to ResponseListener's
 * callbacks.
 */
package app.tariff.talnolor;

import app.push.PushContent;
import app.search.t2.ResponseListener;

public interface TariffResultListener extends ResponseListener {
    public abstract void onTariffData(PushContent tariffData);
}
