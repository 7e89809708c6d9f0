/*
 * A tariff view model whose constructor sets up a lazily evaluated provider that reads the current
 * tariff result from the inherited tariffResult LiveData.
 */
package app.tariff;

import app.format.UiHelpers;

public final class TariffListViewModel extends TariffViewModel {

    public TariffListViewModel(TariffFilterViewModel viewModel) {
        super(viewModel);

        // Reads the LiveData value each time it is evaluated and throws NullPointerException while
        // no result is set. It therefore must only be evaluated after a result exists.
        final class TariffResultProvider extends kotlin.jvm.internal.Lambda<TariffItemBuilder.TariffResult> implements kotlin.jvm.functions.Function0<TariffItemBuilder.TariffResult> {
            @Override
            public TariffItemBuilder.TariffResult invoke() {
                Object value = tariffResult.getValue();
                if (value == null) {
                    throw new NullPointerException();
                }
                return (TariffItemBuilder.TariffResult) value;
            }

            TariffResultProvider() {
                super(0);
            }
        }
        UiHelpers.lazy(new TariffResultProvider());
    }
}
