/*
 * A BannerHost for the view model that hands UiHelpers.lazy a provider reading messageHolder's
 * current value as a TariffResult.
 */
package app.tariff;

import app.tariff.TariffItemBuilder.TariffResult;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class TariffListBinder extends BannerHost {

    public TariffListBinder(TariffFilterViewModel viewModel) {
        super(viewModel);
        final class TariffResultProvider extends Lambda<TariffResult> implements Function0<TariffResult> {
            public TariffResultProvider() {
                super(0);
            }

            @Override
            public TariffResult invoke() {
                // Throws NullPointerException when messageHolder has no value at the time the
                // provider is invoked.
                Object result = TariffListBinder.this.messageHolder.getValue();
                if (result == null) {
                    throw new NullPointerException();
                }

                return (TariffResult) result;
            }
        }

        app.format.UiHelpers.lazy(new TariffResultProvider());
    }
}
