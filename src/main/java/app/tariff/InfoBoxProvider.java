/*
 * Exposes the current TariffItem held in a LiveData as a zero-argument function. It throws
 * NullPointerException when the LiveData holds no value at call time.
 */
package app.tariff;

import androidx.lifecycle.LiveData;

import app.tariff.TariffItemBuilder.TariffItem;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function0;

public final class InfoBoxProvider extends Lambda<TariffItem> implements Function0<TariffItem> {

    public final LiveData data;

    @Override
    public TariffItem invoke() {
        Object value = data.getValue();
        if (value == null) {
            throw new NullPointerException();
        }
        return (TariffItem) value;
    }

    public InfoBoxProvider(LiveData data) {
        // Arity 0 matches the Function0 contract of the Kotlin Lambda base.
        super(0);
        this.data = data;
    }

}
