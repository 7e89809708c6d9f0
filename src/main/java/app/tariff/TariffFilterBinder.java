/*
 * Starts as a BannerHost for the view model, then copies the global pull-to-refresh and
 * refresh-button permissions into its LiveData flags. It also hands UiHelpers.lazy a provider that
 * reads messageHolder's current value as a TariffResult.
 */
package app.tariff;

import app.tariff.TariffItemBuilder.TariffResult;

import de.talnolor.app.MainConfig;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public class TariffFilterBinder extends BannerHost {

   public TariffFilterBinder(TariffFilterViewModel viewModel) {
      super(viewModel);
      pullToRefreshEnabled.setValue(Boolean.valueOf(MainConfig.instance.isPullToRefreshAllowed()));
      refreshButtonEnabled.setValue(Boolean.valueOf(MainConfig.instance.isButtonRefreshAllowed()));
      final class TariffResultProvider extends Lambda<TariffResult> implements Function0<TariffResult> {
         public TariffResultProvider() {
            super(0);
         }

         @Override
         public TariffResult invoke() {
            // Throws NullPointerException when messageHolder has no value at the moment the
            // provider is invoked.
            Object result = TariffFilterBinder.this.messageHolder.getValue();
            if(result == null) {
               throw new NullPointerException();
            }

            return (TariffResult)result;
         }
      }

      app.format.UiHelpers.lazy(new TariffResultProvider());
   }
}
